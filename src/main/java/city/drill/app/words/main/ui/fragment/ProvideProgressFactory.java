/*
 * Static helper that returns the given UpdateSettingsSender as a BaseLearningModeSaver.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.wordsmode.impl.settings.global.data.sync.UpdateSettingsSender;

import dagger.internal.Preconditions;

public final class ProvideProgressFactory {
    /**
     * Calls module.provideLessonMapper and ignores its result, then returns the controller
     * argument itself. A null controller throws NullPointerException.
     */
    public static BaseLearningModeSaver provideProgress(WordsFragmentModule module, UpdateSettingsSender controller) {
        module.provideLessonMapper(controller);
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return (BaseLearningModeSaver) controller;
    }
}
