/*
 * Keeps the key string's bytes in the platform default charset and passes them, with an okio sink
 * or source, to h0.b or i0.b.
 */
package city.drill.app.util;

import android.content.Context;

import n.d0;
import n.f0;
import n.h0;
import n.i0;

public class KeyedCrypto {
    byte[] key;

    public KeyedCrypto(Context context, String key) {
        this.key = key.getBytes();
    }

    public h0 encryptRequest(okio.Sink body) {
        return h0.b(body, this.key);
    }

    public i0 decryptResponse(okio.Source response) {
        return i0.b(response, this.key);
    }
}
