/*
 * Implements a Dagger Factory for a Boolean rx-preference. get() fetches the RxSharedPreferences
 * from its provider on every call and hands it to
 * ReaderSettingsModule.provideWordsTranslationEnabled, so nothing is cached here.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FlagSettingsProvider implements Factory<com.f2prateek.rx.preferences2.Preference<Boolean>> {
    private final ReaderSettingsModule module;

    private final Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> providerProvider;

    public FlagSettingsProvider(ReaderSettingsModule module, Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> provider) {
        this.module = module;
        this.providerProvider = provider;
    }

    @Override public com.f2prateek.rx.preferences2.Preference<Boolean> get() {
        return provideFlag(module, providerProvider.get());
    }

    public static FlagSettingsProvider create(ReaderSettingsModule module, Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> provider) {
        return new FlagSettingsProvider(module, provider);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with this message if the module
     * method returns null, so callers never receive a null preference.
     */
    public static com.f2prateek.rx.preferences2.Preference<Boolean> provideFlag(ReaderSettingsModule instance, com.f2prateek.rx.preferences2.RxSharedPreferences provider) {
        return Preconditions.checkNotNull(instance.provideWordsTranslationEnabled(provider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
