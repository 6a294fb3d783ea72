// Stand-in for com.google.protobuf.CodedOutputStream (protobuf-lite), under the minified name the app uses; wraps the real class.
package f.e.h;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

import java.io.IOException;

public final class h_2 {
    /** The real stream this writes to. */
    public final CodedOutputStream real;

    public h_2(CodedOutputStream real) {
        this.real = real;
    }

    /** writeFloat(int, float). */
    public void J(int field, float value) throws IOException {
        real.writeFloat(field, value);
    }

    /** writeMessage(int, MessageLite). */
    public void M(int field, MessageLite value) throws IOException {
        real.writeMessage(field, value);
    }

    /** writeString(int, String). */
    public void N(int field, String value) throws IOException {
        real.writeString(field, value);
    }

    /** computeFloatSize(int, float). */
    public static int k(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    /** computeMessageSize(int, MessageLite). */
    public static int r(int field, MessageLite value) {
        return CodedOutputStream.computeMessageSize(field, value);
    }

    /** computeStringSize(int, String). */
    public static int u(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    /** computeStringSizeNoTag(String). */
    public static int v(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }
}
