/*
 * Factory that builds the language preference for the older rx-preferences library. get takes the
 * preferences from preferencesProvider and hands them, with the module, to the static
 * provideLanguage. provideLanguage calls LanguageModule.provideLanguage and passes the result
 * through e_2.c with a message about null returns.
 */
package city.drill.app.registration.language.di;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.e_2;

public final class ProvideLanguageFactory implements g.c.c<Preference<String>> {
	private final LanguageModule module;

	private final k.a.a<RxSharedPreferences> preferencesProvider;

	public ProvideLanguageFactory(final LanguageModule module,
			final k.a.a<RxSharedPreferences> preferencesProvider) {
		this.module = module;
		this.preferencesProvider = preferencesProvider;
	}

	public static ProvideLanguageFactory create(final LanguageModule module,
												final k.a.a<RxSharedPreferences> preferencesProvider) {
		return new ProvideLanguageFactory(module, preferencesProvider);
	}

	public static Preference<String> provideLanguage(final LanguageModule module,
			final RxSharedPreferences preferences) {
		return e_2.c(module.provideLanguage(preferences),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Preference<String> get() {
		// Nothing is cached here: every call asks the provider again and calls the module anew.
		return provideLanguage(module, preferencesProvider.get());
	}
}
