/*
 * Implements a Dagger Factory for LearningProgramSettingsAction. get() takes the parent id and the
 * books settings repository from their providers on each call and builds a new action. newInstance
 * builds one directly from given values. Both work because they share the action's package.
 */
package city.drill.app.settings.learning.actions;

import city.drill.app.settings.books.retained.BooksSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LearningProgramSettingsActionFactory implements Factory<LearningProgramSettingsAction> {
  private final Provider<String> parentIdProvider;

  private final Provider<BooksSettingsRepository> bindingProvider;

  public LearningProgramSettingsActionFactory(Provider<String> parentIdProvider,
      Provider<BooksSettingsRepository> bindingProvider) {
    this.parentIdProvider = parentIdProvider;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public LearningProgramSettingsAction get() {
    return new LearningProgramSettingsAction(parentIdProvider.get(), bindingProvider.get());
  }

  public static LearningProgramSettingsAction newInstance(String parentId, BooksSettingsRepository settings) {
    return new LearningProgramSettingsAction(parentId, settings);
  }
}
