package city.drill.app.util.crypto;

import android.content.Context;

import city.drill.app.Strings;

/**
 * Reads the file key from resources through XorCipher.
 */
public class SecretStore {
    // The file key is kept as a Base64, XOR-masked string resource.
    public static final String getFileKey(Context context) {
        return XorCipher.xorDecrypt(context.getString(Strings.file_key), "XOR_KEY_PLACEHOLDER");
    }
}
