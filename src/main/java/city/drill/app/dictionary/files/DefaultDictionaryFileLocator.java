/*
 * Supplies the user dictionary file from CacheFiles to RecognitionDictionaryStore and decides
 * whether a stored dictionary should be loaded; the Moshi, KeyedCrypto and Context arguments go
 * straight to that base class.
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

import org.threeten.bp.ZonedDateTime;

@ApplicationScope
public class DefaultDictionaryFileLocator extends RecognitionDictionaryStore {
    public DefaultDictionaryFileLocator(Moshi dataProvider, KeyedCrypto utilsProvider, @ForApplication Context contextProvider) {
        super(dataProvider, utilsProvider, contextProvider);
    }

    @Override
    protected File getDatabaseFile2() {
        return CacheFiles.getUserDictionaryFile(getAppContext());
    }

    /**
     * Only presence is checked: a null date returns true, otherwise the result is true just when
     * dictionary is non-null, so a dictionary with any date, or none, passes.
     */
    @Override
    boolean shouldLoadDictionary(ZonedDateTime currentDate,
                                 Dictionary dictionary) {
        return currentDate == null ||
                dictionary != null;
    }
}
