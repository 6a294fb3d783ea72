package city.drill.app.registration.language.di;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.general.registration.di.qualifiers.Language;

import f.c.a.a.f_2;
import f.c.a.a.g_2;
import f.c.a.b.i_2;

import java.util.Locale;

/**
 * Both providers share one preference key, the simple name of the Language qualifier, and fall
 * back to the device locale.
 */
public class LanguageModule {

	@ApplicationScope
	@Language
	f_2<String> provideLanguage(g_2 simplePreferences) {
		// Default is the locale string of the moment this is first provided, for example "en_US".
		return simplePreferences.g(Language.class.getSimpleName(), Locale.getDefault().toString());
	}

	@ApplicationScope
	@Language
	f.c.a.b.g_2<String> provideLanguageRx(i_2 simplePreferences) {
		return simplePreferences.h(Language.class.getSimpleName(), Locale.getDefault().toString());
	}

}
