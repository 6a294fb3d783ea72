// Stand-in for com.google.protobuf.ExtensionRegistryLite (protobuf-lite), under the minified name the app uses.
package f.e.h;

import com.google.protobuf.ExtensionRegistryLite;

/** The app's messages have no extensions; this carries the real (empty) registry. */
public final class k_2 {
    public final ExtensionRegistryLite real;

    public k_2(ExtensionRegistryLite real) {
        this.real = real;
    }
}
