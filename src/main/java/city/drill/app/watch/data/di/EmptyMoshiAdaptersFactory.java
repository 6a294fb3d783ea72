/*
 * Returns the module's empty object set on each get by calling provideEmptyMoshiAdapters on the
 * held module instance.
 */
package city.drill.app.watch.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class EmptyMoshiAdaptersFactory implements Factory<Set<Object>> {
    private final WatchDataModule module;

    public EmptyMoshiAdaptersFactory(WatchDataModule module) {
        this.module = module;
    }

    public static EmptyMoshiAdaptersFactory create(WatchDataModule module) {
        return new EmptyMoshiAdaptersFactory(module);
    }

    /**
     * Each call yields a new empty HashSet, so a caller can add to it without affecting later
     * results.
     */
    public static Set<Object> provideEmptyMoshiAdapters(WatchDataModule instance) {
        return Preconditions.checkNotNull(instance.provideEmptyMoshiAdapters(),
                           "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Set<Object> get() {
        return provideEmptyMoshiAdapters(module);
    }
}
