/*
 * Recovers text by Base64-decoding the input and then XORing each byte with the key bytes,
 * repeating the key as needed.
 */
package city.drill.app.util.crypto;

import android.util.Base64;

public class XorCipher {
    private static byte[] base64Decode(String str) {
        return Base64.decode(str, 0);
    }

    public static String xorDecrypt(String data, String key) {
        return new String(xorBytes(base64Decode(data), key.getBytes()));
    }

    private static byte[] xorBytes(byte[] in, byte[] mask) {
        byte[] res = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            // Byte i is combined with key byte i % key length, so an empty key makes this throw
            // ArithmeticException.
            res[i] = (byte) (in[i] ^ mask[i % mask.length]);
        }
        return res;
    }
}
