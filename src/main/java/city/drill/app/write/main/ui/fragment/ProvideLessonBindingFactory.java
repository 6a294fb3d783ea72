/*
 * Supplies the BaseGlobalSettingsController<LearningSettings> binding by asking
 * WriteFragmentModule.provideLessonBinding to adapt a LessonSettingsLoader. get() resolves a fresh
 * loader from the provider on every call and routes it through the static helper, which enforces
 * the module's non-null contract.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.retained.LessonSettingsLoader;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonBindingFactory implements Factory<BaseGlobalSettingsController<LearningSettings>> {
  private final WriteFragmentModule module;

  private final Provider<LessonSettingsLoader> instanceProvider;

  public ProvideLessonBindingFactory(
      WriteFragmentModule module, Provider<LessonSettingsLoader> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public BaseGlobalSettingsController<LearningSettings> get() {
    return provideLessonBinding(module, instanceProvider.get());
  }

  public static ProvideLessonBindingFactory create(
      WriteFragmentModule module, Provider<LessonSettingsLoader> instanceProvider) {
    return new ProvideLessonBindingFactory(module, instanceProvider);
  }

  /**
   * Returns whatever the module hands back for the given loader. A null result fails with a
   * NullPointerException rather than reaching the injection site.
   */
  public static BaseGlobalSettingsController<LearningSettings> provideLessonBinding(
      WriteFragmentModule instance, LessonSettingsLoader instance2) {
    return Preconditions.checkNotNull(instance.provideLessonBinding(instance2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
