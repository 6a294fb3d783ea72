/*
 * Provides the generic lesson presenter typed on GrammarLessonState by passing the grammar
 * LessonPresenter from its provider to GrammarModule, which returns it unchanged. The remaining
 * type arguments stay wildcards, so callers see only the state type. Each get() consults the
 * provider again.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.grammar.presenter.LessonPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonPresenterFactory implements Factory<LessonPresenter2<GrammarLessonState, ?, ?, ?>> {
  private final GrammarModule module;

  private final Provider<LessonPresenter> provider;

  public ProvideLessonPresenterFactory(GrammarModule module, Provider<LessonPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideLessonPresenterFactory create(GrammarModule module,
      Provider<LessonPresenter> provider) {
    return new ProvideLessonPresenterFactory(module, provider);
  }

  public static LessonPresenter2<GrammarLessonState, ?, ?, ?> provideLessonPresenter(GrammarModule instance,
      LessonPresenter presenter) {
    // A null binding result fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideLessonPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LessonPresenter2<GrammarLessonState, ?, ?, ?> get() {
    // Resolves the presenter on each call.
    return provideLessonPresenter(module, provider.get());
  }
}
