// Stand-in for com.google.protobuf.ByteString (protobuf-lite), under the minified name the app uses; hands on to the real class.
package f.e.h;

import com.google.protobuf.ByteString;

public final class f_2 {
    private f_2() {
    }

    /** copyFrom(byte[], int, int). */
    public static ByteString f(byte[] bytes, int offset, int size) {
        return ByteString.copyFrom(bytes, offset, size);
    }
}
