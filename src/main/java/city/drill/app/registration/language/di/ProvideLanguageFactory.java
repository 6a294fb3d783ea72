package city.drill.app.registration.language.di;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.e_2;

/**
 * Factory that builds the plain language preference from LanguageModule for the injector.
 */
public final class ProvideLanguageFactory implements g.c.c<f_2<String>> {
	private final LanguageModule module;

	private final k.a.a<g_2> preferencesProvider;

	public ProvideLanguageFactory(final LanguageModule module,
			final k.a.a<g_2> preferencesProvider) {
		this.module = module;
		this.preferencesProvider = preferencesProvider;
	}

	public static ProvideLanguageFactory create(final LanguageModule module,
												final k.a.a<g_2> preferencesProvider) {
		return new ProvideLanguageFactory(module, preferencesProvider);
	}

	/**
	 * Checks the module result for null, so the injector never receives null.
	 */
	public static f_2<String> provideLanguage(final LanguageModule module,
			final g_2 preferences) {
		return e_2.c(module.provideLanguage(preferences),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public f_2<String> get() {
		// Resolves preferences from the provider on each call, then delegates to the static
		// method.
		return provideLanguage(module, preferencesProvider.get());
	}
}
