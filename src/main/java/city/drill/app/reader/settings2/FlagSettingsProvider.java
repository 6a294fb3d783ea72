package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the boolean setting returned by provideWordsTranslationEnabled.
 */
public final class FlagSettingsProvider implements Factory<f.c.a.b.g_2<Boolean>> {
    private final ReaderSettingsModule module;

    private final Provider<f.c.a.b.i_2> providerProvider;

    public FlagSettingsProvider(ReaderSettingsModule module, Provider<f.c.a.b.i_2> provider) {
        this.module = module;
        this.providerProvider = provider;
    }

    @Override public f.c.a.b.g_2<Boolean> get() {
        return provideFlag(module, providerProvider.get());
    }

    public static FlagSettingsProvider create(ReaderSettingsModule module, Provider<f.c.a.b.i_2> provider) {
        return new FlagSettingsProvider(module, provider);
    }

    public static f.c.a.b.g_2<Boolean> provideFlag(ReaderSettingsModule instance, f.c.a.b.i_2 provider) {
        // Any null result fails right away, since the @Provides method is not @Nullable.
        return Preconditions.checkNotNull(instance.provideWordsTranslationEnabled(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
