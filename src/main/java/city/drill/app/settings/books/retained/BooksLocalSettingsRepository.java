/*
 * Binds the generic settings file store to BookSettings, passing its part, Moshi instance,
 * KeyedCrypto and application context straight to the base class.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.settings.globalsettings.GlobalSettingsFileStore;
import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class BooksLocalSettingsRepository extends GlobalSettingsFileStore<BookSettings> {
    public BooksLocalSettingsRepository(AppPart part, Moshi preferences, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(part, BookSettings.class, preferences, keyedCrypto, context);
    }
}
