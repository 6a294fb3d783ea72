/*
 * Assigns the lazily resolved presenter to GrammarFragment's package-private field, which getModel
 * later reads.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.grammar.presenter.LessonPresenter;

import dagger.Lazy;

public final class FragmentMembersInjector {
  public static void injectModelProvider(GrammarFragment instance,
      Lazy<LessonPresenter> modelProvider) {
    instance.modelProvider = modelProvider;
  }
}
