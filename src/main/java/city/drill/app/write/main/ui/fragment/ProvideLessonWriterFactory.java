/*
 * Supplies the BaseWatchGlobalSettings<LearningSettings> binding. get() resolves a
 * GlobalSettingsLoader from the provider and lets WriteFragmentModule.provideLessonWriter return
 * it under that interface type, with a null check on the result.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.retained.GlobalSettingsLoader;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonWriterFactory implements Factory<BaseWatchGlobalSettings<LearningSettings>> {
  private final WriteFragmentModule module;

  private final Provider<GlobalSettingsLoader> instanceProvider;

  public ProvideLessonWriterFactory(
      WriteFragmentModule module, Provider<GlobalSettingsLoader> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public BaseWatchGlobalSettings<LearningSettings> get() {
    return provideLessonWriter(module, instanceProvider.get());
  }

  public static ProvideLessonWriterFactory create(
      WriteFragmentModule module, Provider<GlobalSettingsLoader> instanceProvider) {
    return new ProvideLessonWriterFactory(module, instanceProvider);
  }

  /**
   * The static helper performs the actual module call. A null return raises a NullPointerException
   * with the message shown instead of injecting null.
   */
  public static BaseWatchGlobalSettings<LearningSettings> provideLessonWriter(
      WriteFragmentModule instance, GlobalSettingsLoader instance2) {
    return Preconditions.checkNotNull(instance.provideLessonWriter(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
