/*
 * Produces the persisted string-set preference for favourite commands. It pulls an
 * RxSharedPreferences from its provider and passes it to the module's provideFavouritePreferences.
 * Each get call repeats that lookup. The static helper raises a NullPointerException for a null
 * module result instead of returning it.
 */
package city.drill.app.watch.commands.favourite;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class FavouritePreferencesFactory implements Factory<Preference<Set<String>>> {
    private final WatchFavouriteCommandsModule module;
    private final Provider<RxSharedPreferences> rxPreferencesProvider;

    public FavouritePreferencesFactory(WatchFavouriteCommandsModule module,
                                          Provider<RxSharedPreferences> rxPreferencesProvider) {
        this.module = module;
        this.rxPreferencesProvider = rxPreferencesProvider;
    }

    public static FavouritePreferencesFactory create(WatchFavouriteCommandsModule module,
                                                        Provider<RxSharedPreferences> rxPreferencesProvider) {
        return new FavouritePreferencesFactory(module, rxPreferencesProvider);
    }

    /**
     * A non-null preference passes through unchanged, while null raises NullPointerException with
     * the message below.
     */
    public static Preference<Set<String>> provideFavouritePreferences(WatchFavouriteCommandsModule instance, RxSharedPreferences rxPreferences) {
        return Preconditions.checkNotNull(instance.provideFavouritePreferences(rxPreferences),
                                                         "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Preference<Set<String>> get() {
        // Nothing is cached here, so every get does a fresh provider lookup and a fresh module
        // call.
        return provideFavouritePreferences(module, rxPreferencesProvider.get());
    }
}
