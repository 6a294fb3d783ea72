/*
 * Dagger factory for the preference that holds the favourite command id strings. get() fetches
 * RxSharedPreferences from its provider and passes it through the static provideCommandIds to
 * ReaderCommandsModule.provideFavouriteCommandIds, which must not return null.
 */
package city.drill.app.reader.commands.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.Set;

import javax.inject.Provider;

public final class ReaderCommandsIdsFactory implements Factory<Preference<Set<String>>> {
    private final ReaderCommandsModule module;
    private final Provider<RxSharedPreferences> prefProvider;

    public ReaderCommandsIdsFactory(ReaderCommandsModule module, Provider<RxSharedPreferences> pref) {
        this.module = module;
        this.prefProvider = pref;
    }

    @Override
    public Preference<Set<String>> get() {
        // Each call goes back to the module, so whether callers share one Preference depends on
        // how this factory is wrapped.
        return provideCommandIds(module, prefProvider.get());
    }

    public static ReaderCommandsIdsFactory create(ReaderCommandsModule module, Provider<RxSharedPreferences> pref) {
        return new ReaderCommandsIdsFactory(module, pref);
    }

    /**
     * Static entry point, so callers can obtain the preference without creating a factory
     * instance.
     */
    public static Preference<Set<String>> provideCommandIds(ReaderCommandsModule module, RxSharedPreferences commandDataSource) {
        Preference<Set<String>> s = module.provideFavouriteCommandIds(commandDataSource);
        Preconditions.checkNotNull(s, "Cannot return null from a non-@Nullable @Provides method");
        return s;
    }
}
