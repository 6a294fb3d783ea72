// Stand-in for an Okio-package helper of the app's build (not Okio 1.x API): a source that deciphers what n.h0
// wrote with the same key.
package n;

import java.io.IOException;

import javax.crypto.Cipher;

public final class i0 extends okio.ForwardingSource implements f0 {
    private final Cipher cipher;
    private final okio.Buffer raw = new okio.Buffer();

    private i0(okio.Source delegate, byte[] key) {
        super(delegate);
        cipher = h0.cipher(key);
    }

    /** Wraps source so the bytes read from it come out deciphered with key. */
    public static i0 b(okio.Source source, byte[] key) {
        return new i0(source, key);
    }

    @Override
    public long read(okio.Buffer sink, long byteCount) throws IOException {
        long n = super.read(raw, byteCount);
        if (n <= 0) return n;
        byte[] out = cipher.update(raw.readByteArray());
        if (out != null) sink.write(out);
        return out == null ? 0 : out.length;
    }
}
