/*
 * Supplies the user settings preference for a lesson fragment. get takes the learning settings
 * stream and the global settings controller from their providers and passes both to
 * LessonFragmentModule.provideSettings. That method exposes only the userSettings part of the
 * learning settings as a Preference. Both providers are read on every get call, so each preference
 * is built from whatever stream and controller they return at that moment.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class LessonSettingsFactory implements Factory<Preference<UserSettings>> {
  private final LessonFragmentModule module;

  /**
   * Yields the whole learning settings stream, not just the user settings.
   */
  private final Provider<Observable<LearningSettings>> userProvider;

  /**
   * Yields the controller that provideSettings receives as its second argument.
   */
  private final Provider<BaseGlobalSettingsController<LearningSettings>> settingsProvider;

  public LessonSettingsFactory(
      LessonFragmentModule module,
      Provider<Observable<LearningSettings>> userProvider,
      Provider<BaseGlobalSettingsController<LearningSettings>> settingsProvider) {
    this.module = module;
    this.userProvider = userProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Preference<UserSettings> get() {
    return provideSettings(module, userProvider.get(), settingsProvider.get());
  }

  public static LessonSettingsFactory create(
      LessonFragmentModule module,
      Provider<Observable<LearningSettings>> userProvider,
      Provider<BaseGlobalSettingsController<LearningSettings>> settingsProvider) {
    return new LessonSettingsFactory(module, userProvider, settingsProvider);
  }

  public static Preference<UserSettings> provideSettings(
      LessonFragmentModule instance,
      Observable<LearningSettings> userSettings,
      BaseGlobalSettingsController<LearningSettings> globalSettings) {
    // A null from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSettings(userSettings, globalSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
