package city.drill.app.registration.language.di;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.e_2;

/**
 * Factory that builds the reactive language preference from LanguageModule for the injector.
 */
public final class ProvideLanguageRxFactory implements g.c.c<g_2<String>> {
	private final LanguageModule module;

	private final k.a.a<i_2> rxPreferencesProvider;

	public ProvideLanguageRxFactory(final LanguageModule module,
			final k.a.a<i_2> rxPreferencesProvider) {
		this.module = module;
		this.rxPreferencesProvider = rxPreferencesProvider;
	}

	public static ProvideLanguageRxFactory create(final LanguageModule module,
												  final k.a.a<i_2> rxPreference) {
		return new ProvideLanguageRxFactory(module, rxPreference);
	}

	/**
	 * Rejects a null from the module with the given message rather than handing null to the
	 * injector.
	 */
	public static g_2<String> provideLanguageRx(final LanguageModule module,
			final i_2 rxPreferences) {
		return e_2.c(module.provideLanguageRx(rxPreferences),
				"Cannot return null from a non-@Nullable " + "@Provides method");
	}

	@Override
	public g_2<String> get() {
		// Gets a fresh preferences instance from the provider on each call, then delegates to the
		// static method.
		return provideLanguageRx(module, rxPreferencesProvider.get());
	}
}
