/*
 * Provides the LearningSettings controller by passing the LearningModeStore from its provider to
 * GrammarModule, which returns that store. get() resolves the provider on each call, so repeated
 * calls share an instance only if the provider does. The static method serves callers that already
 * hold a store.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.learning.mode.settings.LearningModeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonItemFactory implements Factory<BaseGlobalSettingsController<LearningSettings>> {
  private final GrammarModule module;

  private final Provider<LearningModeStore> provider;

  public ProvideLessonItemFactory(GrammarModule module,
      Provider<LearningModeStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideLessonItemFactory create(GrammarModule module,
      Provider<LearningModeStore> provider) {
    return new ProvideLessonItemFactory(module, provider);
  }

  public static BaseGlobalSettingsController<LearningSettings> provideLessonItem(GrammarModule instance,
      LearningModeStore store) {
    // A null from the binding becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLessonItem(store),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BaseGlobalSettingsController<LearningSettings> get() {
    // The store is looked up afresh on every call.
    return provideLessonItem(module, provider.get());
  }
}
