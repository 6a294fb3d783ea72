/*
 * Provides HintPresenter by passing the RetainedLessonViewModel from its provider to
 * GrammarModule, which returns the view model itself. get() consults the provider every time, so
 * whether hints and lesson code share one view model depends on that provider.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.grammar.retained.RetainedLessonViewModel;
import city.drill.app.hint.presenter.HintPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideHintPresenterFactory implements Factory<HintPresenter> {
  private final GrammarModule module;

  private final Provider<RetainedLessonViewModel> provider;

  public ProvideHintPresenterFactory(GrammarModule module, Provider<RetainedLessonViewModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideHintPresenterFactory create(GrammarModule module,
      Provider<RetainedLessonViewModel> provider) {
    return new ProvideHintPresenterFactory(module, provider);
  }

  public static HintPresenter provideHintPresenter(GrammarModule instance,
      RetainedLessonViewModel viewModel) {
    // If the binding returns null, a NullPointerException with this message is thrown instead.
    return Preconditions.checkNotNull(instance.provideHintPresenter(viewModel),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HintPresenter get() {
    return provideHintPresenter(module, provider.get());
  }
}
