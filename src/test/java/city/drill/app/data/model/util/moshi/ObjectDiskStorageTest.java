/*
 * Checks ObjectDiskStorage's round trip: an AuthToken saved through Moshi and a KeyedCrypto to a
 * file in a JUnit temporary folder is read back with the same token, and the token text does not
 * appear in the raw bytes. Loading a file that does not exist gives null. Loading with a different
 * key ends in an error instead of a value. Each save finishes through blockingAwait before any
 * load reads the file.
 */
package city.drill.app.data.model.util.moshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import city.drill.app.data.api.model.AuthToken;
import city.drill.app.util.KeyedCrypto;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The enciphered JSON files that keep profiles, lesson states and settings between runs. */
public class ObjectDiskStorageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Save and load use this one Moshi instance, so both sides read and write JSON through the
     * same adapter setup.
     */
    private final com.squareup.moshi.Moshi moshi = new com.squareup.moshi.Moshi.Builder().add(moshiadditions.DeclaredFieldOrderAdapterFactory.FACTORY).build();

    private static AuthToken token(String value) {
        AuthToken token = new AuthToken();
        token.token = value;
        return token;
    }

    @Test
    public void objectWrittenIsReadBackAndIsNotPlainOnDisk() throws Exception {
        File file = new File(folder.getRoot(), "profile");
        KeyedCrypto crypto = new KeyedCrypto(null, "key-1");

        ObjectDiskStorage.save(token("abc123"), file, AuthToken.class, moshi, crypto).blockingAwait();

        // The raw file, read as UTF-8, must not contain the token text, so the stored JSON is not
        // left readable as it was written.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("abc123"));
        assertEquals("abc123", ObjectDiskStorage.load(file, AuthToken.class, moshi, crypto).blockingGet().token);
    }

    @Test
    public void missingFileGivesNothingAndAnotherKeyGivesAnError() throws Exception {
        File file = new File(folder.getRoot(), "state");
        assertNull(ObjectDiskStorage.load(file, AuthToken.class, moshi, new KeyedCrypto(null, "key-1")).blockingGet());

        ObjectDiskStorage.save(token("abc123"), file, AuthToken.class, moshi, new KeyedCrypto(null, "key-1")).blockingAwait();
        // test() subscribes without blocking, so the outcome can be checked: the load with "key-2"
        // must emit no value and end in an Exception.
        ObjectDiskStorage.load(file, AuthToken.class, moshi, new KeyedCrypto(null, "key-2")).test().assertNoValues().assertError(Exception.class);
    }
}
