/*
 * Builds the current-learning-program preference for injection. get() takes a fresh
 * RxSharedPreferences from storeProvider and a fresh Moshi from gsonProvider on every call. It
 * passes them, with the held SettingsModule, to the static provideCurrentLearningProgram. That
 * method calls the module, hands the result to e_2.c together with the non-null message, and then
 * returns it.
 */
package city.drill.app.settings.di;

import city.drill.app.actions.MessageType;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import g.c.c;
import g.c.e_2;

public final class CurrentLearningProgramFactory implements c<Preference<MessageType>> {
    private final SettingsModule module;
    private final k.a.a<RxSharedPreferences> storeProvider;
    private final k.a.a<Moshi> gsonProvider;

    public CurrentLearningProgramFactory(SettingsModule module,
                                         k.a.a<RxSharedPreferences> storeProvider,
                                         k.a.a<Moshi> gsonProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Same as calling the constructor with these three arguments; it returns the factory, not a
     * preference.
     */
    public static CurrentLearningProgramFactory create(SettingsModule module,
                                                       k.a.a<RxSharedPreferences> storeProvider,
                                                       k.a.a<Moshi> gsonProvider) {
        return new CurrentLearningProgramFactory(module, storeProvider, gsonProvider);
    }

    public static Preference<MessageType> provideCurrentLearningProgram(SettingsModule instance,
                                                                 RxSharedPreferences storeProvider,
                                                                 Moshi gson) {
        Preference<MessageType> provided = instance.provideCurrentLearningProgram(storeProvider,
                gson);
        e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public Preference<MessageType> get() {
        // Each call reaches SettingsModule.provideCurrentLearningProgram, which constructs a new
        // ValidatedPreference every time.
        return provideCurrentLearningProgram(module, storeProvider.get(), gsonProvider.get());
    }
}
