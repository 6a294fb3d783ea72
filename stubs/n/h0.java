// Stand-in for an Okio-package helper of the app's build (not Okio 1.x API): a sink that enciphers what passes
// through it with a key. Plain symmetric stream transform (AES/CTR keyed by SHA-256 of the key); n.i0 undoes it.
package n;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class h0 extends okio.ForwardingSink implements d0 {
    private final Cipher cipher;

    private h0(okio.Sink delegate, byte[] key) {
        super(delegate);
        cipher = cipher(key);
    }

    /** Wraps sink so the bytes written reach it enciphered with key. */
    public static h0 b(okio.Sink sink, byte[] key) {
        return new h0(sink, key);
    }

    /** The stream cipher both h0 and i0 use: the same key gives the same key stream. */
    static Cipher cipher(byte[] key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void write(okio.Buffer source, long byteCount) throws IOException {
        byte[] plain = source.readByteArray(byteCount);
        byte[] out = cipher.update(plain);
        if (out != null && out.length > 0) {
            okio.Buffer buffer = new okio.Buffer().write(out);
            super.write(buffer, buffer.size());
        }
    }
}
