/*
 * Builds a new ReportItem on each get. It reads each of its six providers once per call and passes
 * the values in constructor order: parent id, language setup, login type, language-to-learn
 * source, register use case, context. Nothing is cached here. Because every get reads every
 * provider, each call may also create fresh dependencies where those providers do.
 */
package city.drill.app.report.item;

import android.content.Context;

import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.register.RegisterUseCase;
import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportItemFactory implements Factory<ReportItem> {
  private final Provider<String> parentIdProvider;

  private final Provider<LanguageSetupPresenter> configProvider;

  /**
   * Supplies the LoginTypePresenter passed as the third constructor argument.
   */
  private final Provider<LoginTypePresenter> itemProvider;

  private final Provider<RetainedLanguageToLearnSetup> sourceProvider;

  /**
   * Supplies the RegisterUseCase handed through ReportItem to the superclass as its register
   * interactor.
   */
  private final Provider<RegisterUseCase> registerUseCaseProvider;

  private final Provider<Context> contextProvider;

  public ReportItemFactory(Provider<String> parentIdProvider,
      Provider<LanguageSetupPresenter> configProvider, Provider<LoginTypePresenter> itemProvider,
      Provider<RetainedLanguageToLearnSetup> sourceProvider,
      Provider<RegisterUseCase> registerUseCaseProvider, Provider<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.configProvider = configProvider;
    this.itemProvider = itemProvider;
    this.sourceProvider = sourceProvider;
    this.registerUseCaseProvider = registerUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  public static ReportItemFactory create(Provider<String> parentIdProvider,
      Provider<LanguageSetupPresenter> configProvider, Provider<LoginTypePresenter> itemProvider,
      Provider<RetainedLanguageToLearnSetup> sourceProvider,
      Provider<RegisterUseCase> registerUseCaseProvider, Provider<Context> contextProvider) {
    // Only forwards to the constructor with the same arguments in the same order.
    return new ReportItemFactory(parentIdProvider, configProvider, itemProvider, sourceProvider, registerUseCaseProvider, contextProvider);
  }

  @Override
  public ReportItem get() {
    return new ReportItem(parentIdProvider.get(), configProvider.get(), itemProvider.get(), sourceProvider.get(), registerUseCaseProvider.get(), contextProvider.get());
  }
}
