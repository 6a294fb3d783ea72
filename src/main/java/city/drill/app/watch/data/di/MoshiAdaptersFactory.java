/*
 * Delegates to the held module instance for the set of JSON adapter factories and wraps that call
 * in a null check.
 */
package city.drill.app.watch.data.di;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class MoshiAdaptersFactory implements Factory<Set<JsonAdapter.Factory>> {
    private final WatchDataModule module;

    public MoshiAdaptersFactory(WatchDataModule module) {
        this.module = module;
    }

    public static MoshiAdaptersFactory create(WatchDataModule module) {
        return new MoshiAdaptersFactory(module);
    }

    /**
     * The module builds this set from an empty array, so the result is a new, empty, mutable set
     * on each call.
     */
    public static Set<JsonAdapter.Factory> provideMoshiAdapters(WatchDataModule instance) {
        return Preconditions.checkNotNull(instance.provideMoshiAdapters(),
                           "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Set<JsonAdapter.Factory> get() {
        return provideMoshiAdapters(module);
    }
}
