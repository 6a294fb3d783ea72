/*
 * Supplies the stream of favourite command sets. Each get call resolves the string-set preference
 * from its provider and hands it to the module's provideFavouriteCommands. The static helper turns
 * a null result into a NullPointerException carrying the provides-method message, so get never
 * returns null.
 */
package city.drill.app.watch.commands.favourite;

import city.drill.app.actions.MessageType;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class FavouriteCommandsFactory implements Factory<Flowable<Set<MessageType>>> {
    private final WatchFavouriteCommandsModule module;
    private final Provider<Preference<Set<String>>> preferencesProvider;

    public FavouriteCommandsFactory(WatchFavouriteCommandsModule module, Provider<Preference<Set<String>>> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static FavouriteCommandsFactory create(WatchFavouriteCommandsModule module, Provider<Preference<Set<String>>> preferencesProvider) {
        return new FavouriteCommandsFactory(module, preferencesProvider);
    }

    /**
     * Needs no factory instance: the module and an already resolved preference are passed in
     * directly.
     */
    public static Flowable<Set<MessageType>> provideFavouriteCommands(WatchFavouriteCommandsModule instance, Preference<Set<String>> preferences) {
        return Preconditions
                       .checkNotNull(instance.provideFavouriteCommands(preferences),
                          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Flowable<Set<MessageType>> get() {
        // The preference provider is queried on every call, so any caching comes from that
        // provider.
        return provideFavouriteCommands(module, preferencesProvider.get());
    }
}
