/*
 * Dagger factory that returns the reader's Moshi adapter set by calling provideMoshiAdapters on
 * the held module instance and rejecting a null result.
 */
package city.drill.app.reader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class MoshiAdaptersFactory implements Factory<Set<Object>> {
    private final ReaderModule module;

    public MoshiAdaptersFactory(ReaderModule module) {
        this.module = module;
    }

    @Override
    public Set<Object> get() {
        return provideMoshiAdapters(module);
    }

    public static MoshiAdaptersFactory create(ReaderModule module) {
        return new MoshiAdaptersFactory(module);
    }

    public static Set<Object> provideMoshiAdapters(ReaderModule module) {
        // The module builds a fresh HashSet on each call, so two get() calls never return the same
        // set object.
        Set<Object> s = module.provideMoshiAdapters();
        Preconditions.checkNotNull(s, "Cannot return null from a non-@Nullable @Provides method");
        return s;
    }
}
