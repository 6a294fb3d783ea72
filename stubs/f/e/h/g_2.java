// Stand-in for com.google.protobuf.CodedInputStream (protobuf-lite), under the minified name the app uses; wraps the real class.
package f.e.h;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class g_2 {
    /** The real stream this reads from. */
    public final CodedInputStream real;

    public g_2(CodedInputStream real) {
        this.real = real;
    }

    /** readTag(). */
    public int w() throws IOException {
        return real.readTag();
    }

    /** skipField(int). */
    public boolean A(int tag) throws IOException {
        return real.skipField(tag);
    }

    /** readStringRequireUtf8(). */
    public String v() throws IOException {
        return real.readStringRequireUtf8();
    }

    /** readFloat(). */
    public float l() throws IOException {
        return real.readFloat();
    }

    /** readMessage(Parser, ExtensionRegistryLite). */
    public <T extends MessageLite> T o(Parser<T> parser, k_2 extensionRegistry) throws IOException {
        return real.readMessage(parser, extensionRegistry == null ? ExtensionRegistryLite.getEmptyRegistry() : extensionRegistry.real);
    }
}
