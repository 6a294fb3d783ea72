/*
 * Wraps provideLessonSink, exposing a SettingsSyncer from sinkProvider as
 * BaseWatchGlobalSettings<LearningSettings>. The static helper turns a null result into a
 * NullPointerException.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.wordsmode.impl.settings.global.data.sync.SettingsSyncer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonSinkFactory implements Factory<BaseWatchGlobalSettings<LearningSettings>> {
  private final WordsFragmentModule module;

  private final Provider<SettingsSyncer> sinkProvider;

  public WordsLessonSinkFactory(WordsFragmentModule module,
      Provider<SettingsSyncer> sinkProvider) {
    this.module = module;
    this.sinkProvider = sinkProvider;
  }

  /**
   * Fetches the syncer again on every call; the module adds no caching.
   */
  @Override public BaseWatchGlobalSettings<LearningSettings> get() {
    return provideLessonSink(module, sinkProvider.get());
  }

  public static WordsLessonSinkFactory create(WordsFragmentModule module,
      Provider<SettingsSyncer> sinkProvider) {
    return new WordsLessonSinkFactory(module, sinkProvider);
  }

  public static BaseWatchGlobalSettings<LearningSettings> provideLessonSink(WordsFragmentModule instance,
      SettingsSyncer sink) {
    // The module returns its argument unchanged, so this check fails only when sinkProvider
    // supplied null.
    return Preconditions.checkNotNull(instance.provideLessonSink(sink), "Cannot return null from a non-@Nullable @Provides method");
  }
}
