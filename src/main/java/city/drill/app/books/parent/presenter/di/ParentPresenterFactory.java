/*
 * Dagger-style Factory that builds a new ParentPresenter on every get(). It reads one value from
 * each of six providers and passes them in constructor order. create is a static shorthand for the
 * constructor.
 */
package city.drill.app.books.parent.presenter.di;

import android.content.Context;

import city.drill.app.books.register.di.DeviceRegistrationRepository;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ParentPresenterFactory implements Factory<ParentPresenter> {
  private final Provider<String> idProvider;

  /**
   * Despite its name, supplies the LanguageSetupPresenter, the second constructor argument.
   */
  private final Provider<LanguageSetupPresenter> itemProvider;

  /**
   * Supplies the LoginTypePresenter, such as one built by ParentIdModuleFactory.
   */
  private final Provider<LoginTypePresenter> parentItemProvider;

  /**
   * Supplies the RetainedLanguageToLearnSetup, the fourth constructor argument.
   */
  private final Provider<RetainedLanguageToLearnSetup> repositoryProvider;

  /**
   * Supplies the DeviceRegistrationRepository, the fifth constructor argument.
   */
  private final Provider<DeviceRegistrationRepository> activityProvider;

  private final Provider<Context> contextProvider;

  public ParentPresenterFactory(Provider<String> idProvider,
      Provider<LanguageSetupPresenter> itemProvider,
      Provider<LoginTypePresenter> parentItemProvider,
      Provider<RetainedLanguageToLearnSetup> repositoryProvider,
      Provider<DeviceRegistrationRepository> activityProvider,
      Provider<Context> contextProvider) {
    this.idProvider = idProvider;
    this.itemProvider = itemProvider;
    this.parentItemProvider = parentItemProvider;
    this.repositoryProvider = repositoryProvider;
    this.activityProvider = activityProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ParentPresenter get() {
    // Arguments follow the constructor order: id, language setup, login type, retained setup,
    // registration repository, context. Swapping two providers of the same type would still
    // compile, so keep this order by hand.
    return new ParentPresenter(idProvider.get(), itemProvider.get(), parentItemProvider.get(), repositoryProvider.get(), activityProvider.get(), contextProvider.get());
  }

  public static ParentPresenterFactory create(Provider<String> idProvider,
      Provider<LanguageSetupPresenter> itemProvider,
      Provider<LoginTypePresenter> parentItemProvider,
      Provider<RetainedLanguageToLearnSetup> repositoryProvider,
      Provider<DeviceRegistrationRepository> activityProvider,
      Provider<Context> contextProvider) {
    return new ParentPresenterFactory(idProvider, itemProvider, parentItemProvider, repositoryProvider, activityProvider, contextProvider);
  }
}
