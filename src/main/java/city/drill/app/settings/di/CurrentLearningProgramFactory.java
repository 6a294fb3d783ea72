package city.drill.app.settings.di;

import city.drill.app.actions.MessageType;

import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;

import g.c.c;
import g.c.e_2;

/**
 * Provider for the current learning program preference, reading store and Gson from providers on
 * each get().
 */
public final class CurrentLearningProgramFactory implements c<g_2<MessageType>> {
    private final SettingsModule module;
    private final k.a.a<i_2> storeProvider;
    private final k.a.a<y> gsonProvider;

    public CurrentLearningProgramFactory(SettingsModule module,
                                         k.a.a<i_2> storeProvider,
                                         k.a.a<y> gsonProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.gsonProvider = gsonProvider;
    }

    public static CurrentLearningProgramFactory create(SettingsModule module,
                                                       k.a.a<i_2> storeProvider,
                                                       k.a.a<y> gsonProvider) {
        return new CurrentLearningProgramFactory(module, storeProvider, gsonProvider);
    }

    public static g_2<MessageType> provideCurrentLearningProgram(SettingsModule instance,
                                                                 i_2 storeProvider,
                                                                 y gson) {
        g_2<MessageType> provided = instance.provideCurrentLearningProgram(storeProvider,
                gson);
        // Fails at once if the module returns null, since callers rely on a non-null preference.
        e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public g_2<MessageType> get() {
        // Providers are resolved on every call; application scoping, if any, has to come from
        // outside this factory.
        return provideCurrentLearningProgram(module, storeProvider.get(), gsonProvider.get());
    }
}
