/*
 * Specializes the base settings controller for BookSettings within the retained-fragment scope,
 * backed by BooksLocalSettingsRepository.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class BooksSettingsRepository extends BaseGlobalSettingsController<BookSettings> {
    public BooksSettingsRepository(
            BooksLocalSettingsRepository localSettings,
            Moshi preferences,
            KeyedCrypto keyedCrypto,
            @ForApplication Context context) {
        super(BookSettings.class, localSettings, preferences, keyedCrypto, context);
    }

	@Override
	protected BookSettings getSettingsSource() {
		// Always supplies BookSettings.DEFAULT as the source value.
		return BookSettings.DEFAULT;
	}

	@Override
	protected boolean isSettingsValid(BookSettings settingsValue) {
		// A settings value counts as valid only when hasCustomVersion() returns true.
		return settingsValue.hasCustomVersion();
    }
}
