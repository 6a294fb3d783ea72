/*
 * Provides the stored interface language as a preference for both the older rx-preferences library
 * and the newer rx-preferences2 library. Both versions use the Language qualifier's simple name as
 * the key and the device locale as the default.
 */
package city.drill.app.registration.language.di;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.general.registration.di.qualifiers.Language;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.util.Locale;

public class LanguageModule {

	@ApplicationScope
	@Language
	Preference<String> provideLanguage(RxSharedPreferences simplePreferences) {
		// When nothing is stored, the default is the device locale's string form, such as en_US.
		return simplePreferences.getString(Language.class.getSimpleName(), Locale.getDefault().toString());
	}

	@ApplicationScope
	@Language
	com.f2prateek.rx.preferences2.Preference<String> provideLanguageRx(com.f2prateek.rx.preferences2.RxSharedPreferences simplePreferences) {
		return simplePreferences.getString(Language.class.getSimpleName(), Locale.getDefault().toString());
	}

}
