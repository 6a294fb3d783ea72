/*
 * Same factory shape as the older-library variant, but for the rx-preferences2 language
 * preference. get pulls preferences from rxPreferencesProvider, and the static provideLanguageRx
 * calls LanguageModule.provideLanguageRx, wrapping the result in e_2.c with a null-return message.
 */
package city.drill.app.registration.language.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.e_2;

public final class ProvideLanguageRxFactory implements g.c.c<Preference<String>> {
	private final LanguageModule module;

	private final k.a.a<RxSharedPreferences> rxPreferencesProvider;

	public ProvideLanguageRxFactory(final LanguageModule module,
			final k.a.a<RxSharedPreferences> rxPreferencesProvider) {
		this.module = module;
		this.rxPreferencesProvider = rxPreferencesProvider;
	}

	public static ProvideLanguageRxFactory create(final LanguageModule module,
												  final k.a.a<RxSharedPreferences> rxPreference) {
		return new ProvideLanguageRxFactory(module, rxPreference);
	}

	/**
	 * Being static, this lets callers that already hold a module and preferences get the
	 * preference without building a factory.
	 */
	public static Preference<String> provideLanguageRx(final LanguageModule module,
			final RxSharedPreferences rxPreferences) {
		return e_2.c(module.provideLanguageRx(rxPreferences),
				"Cannot return null from a non-@Nullable " + "@Provides method");
	}

	@Override
	public Preference<String> get() {
		return provideLanguageRx(module, rxPreferencesProvider.get());
	}
}
