/*
 * Stores each course and part's dictionary database at the file LessonFiles gives for it. A stored
 * dictionary counts as current only when its date exactly matches the requested timestamp. The
 * date is converted to an SQL timestamp the same way DictionaryStore stamps it when replacing.
 */
package city.drill.app.dictionary2;

import android.content.Context;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.part.AppPart;
import city.drill.app.dictionary.entity.Dictionary;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import java.io.File;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZonedDateTime;

@ApplicationScope
public class LocalDictionaryStore extends DictionaryStore {
    public LocalDictionaryStore(Moshi gson, KeyedCrypto keyedCrypto, @ForApplication
        Context context) {
        super(gson, keyedCrypto, context);
    }

    @Override
    protected File getStoreFile(String courseTitle, AppPart dictionaryType) {
        return LessonFiles.getInitialFormsDbFile(courseTitle, dictionaryType, getAppContext());
    }


    /**
     * Returns false for a missing dictionary or a missing date. Any difference in the instant,
     * even one second, also makes it false and triggers a fresh download.
     */
    @Override
    boolean isUpToDate(ZonedDateTime dateTimeValue, Dictionary dictionary) {
        return dictionary != null
                && dictionary.getDate() != null
                && dictionary.getDate().equals(DateTimeUtils.toSqlTimestamp(dateTimeValue.toInstant()));
    }
}
