/*
 * Wraps provideLessonSource so that a LearningModeStore from sourceProvider is handed out as
 * BaseGlobalSettingsController<LearningSettings>, with a null check on the result.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.learning.mode.settings.LearningModeStore;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonSourceFactory implements Factory<BaseGlobalSettingsController<LearningSettings>> {
  private final WordsFragmentModule module;

  private final Provider<LearningModeStore> sourceProvider;

  public WordsLessonSourceFactory(WordsFragmentModule module,
      Provider<LearningModeStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  /**
   * Two steps per call: obtain the store, then pass it through the module, which returns it
   * unchanged.
   */
  @Override public BaseGlobalSettingsController<LearningSettings> get() {
    return provideLessonSource(module, sourceProvider.get());
  }

  public static WordsLessonSourceFactory create(WordsFragmentModule module,
      Provider<LearningModeStore> sourceProvider) {
    return new WordsLessonSourceFactory(module, sourceProvider);
  }

  public static BaseGlobalSettingsController<LearningSettings> provideLessonSource(
      WordsFragmentModule instance, LearningModeStore source) {
    // Throws NullPointerException with this message if sourceProvider gave null, since the module
    // does not replace its argument.
    return Preconditions.checkNotNull(instance.provideLessonSource(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
