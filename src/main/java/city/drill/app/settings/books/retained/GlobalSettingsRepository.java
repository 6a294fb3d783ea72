/*
 * Supplies book settings to the watch-based global settings base class, which receives the API
 * registry, Moshi, KeyedCrypto and context. The profile's books global-settings date serves as the
 * watch version. Fetched settings are stamped with that date as lastModified, so
 * getSettingsVersion on a fresh result equals getWatchVersion for the same profile.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

@RetainedFragmentScope
public class GlobalSettingsRepository extends BaseWatchGlobalSettings<BookSettings> {
    public GlobalSettingsRepository(ApiRegistry apiRegistry, Moshi preferences, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(apiRegistry, preferences, keyedCrypto, context);
    }

	@Override
	protected ZonedDateTime getWatchVersion(ProfileData profile) {
        // Returns null when the profile has no booksData; otherwise it returns
        // booksGlobalSettingsDate, which may itself be null.
        return profile.booksData == null ? null : profile.booksData.booksGlobalSettingsDate;
	}

	@Override
	protected BookSettings normalizeSettings(BookSettings watchSettings) {
		// Ignores the incoming settings and always yields BookSettings.DEFAULT.
		return BookSettings.DEFAULT;
	}

	@Override
	protected ZonedDateTime getSettingsVersion(BookSettings watchSettings) {
		return watchSettings.lastModified;
	}

	@Override
	protected Single<Result2<BookSettings>> fetchWatchSettings(ProfileData profile) {
		// Builds a BooksApiService from the registry, requests the global settings, and maps the
		// API result using the localized operation name as its label.
		return ((BooksApiService) createService(BooksApiService.class))
			.getGlobalSettings()
			.compose(mapApiResult(getContext().getString(Strings.operation_get_global_settings), settings -> {
				BookSettings.BookSettingsBuilder builder = new BookSettings.BookSettingsBuilder(settings);
				// Example: for a profile whose booksGlobalSettingsDate is D, the built settings
				// get lastModified D, whatever the server sent.
				builder.setLastModified(getWatchVersion(profile));
				return builder.build();
			}));
	}
}
