/*
 * Supplies the grammar screen's BaseWatchGlobalSettings<LearningSettings>. It takes the
 * GrammarSettingsLoader from its provider, passes it to the module's provideWatchGlobalSettings,
 * and returns that same loader cast to the settings type. get does this on every call and keeps no
 * cached instance of its own.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.grammar.update.GrammarSettingsLoader;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonListFactory
        implements Factory<BaseWatchGlobalSettings<LearningSettings>> {
    private final GrammarModule module;
    private final Provider<GrammarSettingsLoader> dataProvider;

    public ProvideLessonListFactory(GrammarModule grammarModule, Provider<GrammarSettingsLoader> settingsLoaderProvider) {
        module = grammarModule;
        dataProvider = settingsLoaderProvider;
    }

    public static ProvideLessonListFactory create(GrammarModule grammarModule, Provider<GrammarSettingsLoader> settingsLoaderProvider) {
        return new ProvideLessonListFactory(grammarModule, settingsLoaderProvider);
    }

    /**
     * A null loader reaches the module first and then fails the null check with a
     * NullPointerException. A non-null loader that is not a BaseWatchGlobalSettings fails the cast
     * with a ClassCastException.
     */
    public static BaseWatchGlobalSettings<LearningSettings> provideLessonList(GrammarModule grammarModule, GrammarSettingsLoader grammarSettingsLoader) {
        grammarModule.provideWatchGlobalSettings(grammarSettingsLoader);
        Preconditions.checkNotNull(grammarSettingsLoader, "Cannot return null from a non-@Nullable @Provides method");
        return (BaseWatchGlobalSettings) grammarSettingsLoader;
    }

    @Override
    public BaseWatchGlobalSettings<LearningSettings> get() {
        return provideLessonList(module, dataProvider.get());
    }
}
