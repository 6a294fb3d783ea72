/*
 * Points RecognitionDictionaryStore at the global dictionary file from CacheFiles and accepts a
 * stored dictionary only when its date matches the requested one; constructor arguments pass to
 * the base class unchanged.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model2.Dictionary;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.cache.CacheFiles;

import com.squareup.moshi.Moshi;

import java.io.File;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZonedDateTime;

@ApplicationScope
public class DictionaryFileLocator extends RecognitionDictionaryStore {
    public DictionaryFileLocator(Moshi dataProvider, KeyedCrypto utilsProvider, @ForApplication Context contextProvider) {
        super(dataProvider, utilsProvider, contextProvider);
    }

    @Override
    protected File getDatabaseFile2() {
        return CacheFiles.getGlobalDictionaryFile(getAppContext());
    }

    // A missing date always matches; otherwise the stored dictionary must carry that date.
    @Override
    boolean shouldLoadDictionary(ZonedDateTime currentDate,
                                 Dictionary dictionary) {
        // Because && binds tighter than ||, toInstant() runs only for a non-null currentDate. That
        // date becomes an Instant before the Timestamp, so its zone drops out: 10:00+02:00 and
        // 08:00Z give equal Timestamps and match, while a stored date one second off, or a null
        // stored date, does not.
        return currentDate == null ||
                dictionary != null &&
                        dictionary.getDate() != null &&
                        dictionary.getDate().equals(DateTimeUtils.toSqlTimestamp(currentDate.toInstant()));
    }
}
