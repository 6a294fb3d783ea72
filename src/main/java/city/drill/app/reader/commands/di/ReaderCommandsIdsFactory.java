package city.drill.app.reader.commands.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger factory that reads the favourite command ids preference from the given preferences
 * source.
 */
public final class ReaderCommandsIdsFactory implements Factory<g_2<Set<String>>> {
    private final ReaderCommandsModule module;
    private final Provider<i_2> prefProvider;

    public ReaderCommandsIdsFactory(ReaderCommandsModule module, Provider<i_2> pref) {
        this.module = module;
        this.prefProvider = pref;
    }

    @Override
    public g_2<Set<String>> get() {
        return provideCommandIds(module, prefProvider.get());
    }

    public static ReaderCommandsIdsFactory create(ReaderCommandsModule module, Provider<i_2> pref) {
        return new ReaderCommandsIdsFactory(module, pref);
    }

    /**
     * A null result is rejected here rather than handed on to consumers of the preference.
     */
    public static g_2<Set<String>> provideCommandIds(ReaderCommandsModule module, i_2 commandDataSource) {
        g_2<Set<String>> s = module.provideFavouriteCommandIds(commandDataSource);
        Preconditions.checkNotNull(s, "Cannot return null from a non-@Nullable @Provides method");
        return s;
    }
}
