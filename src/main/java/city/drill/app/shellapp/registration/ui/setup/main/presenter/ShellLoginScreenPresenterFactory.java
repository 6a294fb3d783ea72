/*
 * Builds a new ShellLoginScreenPresenter on every get from six providers. In constructor order
 * these are the parent id, language setup presenter, login-type presenter, language-to-learn
 * setup, shell registration repository and application context. Nothing is cached here.
 */
package city.drill.app.shellapp.registration.ui.setup.main.presenter;

import android.content.Context;

import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.shellapp.registration.data.api.repository.ShellRegistrationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShellLoginScreenPresenterFactory implements Factory<ShellLoginScreenPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<LanguageSetupPresenter> dataSourceProvider;
    private final Provider<LoginTypePresenter> descriptorProvider;
    private final Provider<RetainedLanguageToLearnSetup> interactorProvider;
    private final Provider<ShellRegistrationRepository> moduleProvider;
    private final Provider<String> parentIdProvider;

    /**
     * Parameter order is the presenter's constructor order, while the fields are listed
     * alphabetically. The names dataSource, descriptor, interactor and module match the
     * presenter's parameter names, not their types.
     */
    public ShellLoginScreenPresenterFactory(Provider<String> parentIdProvider, Provider<LanguageSetupPresenter> dataSourceProvider, Provider<LoginTypePresenter> descriptorProvider, Provider<RetainedLanguageToLearnSetup> interactorProvider, Provider<ShellRegistrationRepository> moduleProvider, Provider<Context> contextProvider) {
        this.parentIdProvider = parentIdProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.descriptorProvider = descriptorProvider;
        this.interactorProvider = interactorProvider;
        this.moduleProvider = moduleProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellLoginScreenPresenterFactory create(Provider<String> parentIdProvider, Provider<LanguageSetupPresenter> dataSourceProvider, Provider<LoginTypePresenter> descriptorProvider, Provider<RetainedLanguageToLearnSetup> interactorProvider, Provider<ShellRegistrationRepository> moduleProvider, Provider<Context> contextProvider) {
        return new ShellLoginScreenPresenterFactory(parentIdProvider, dataSourceProvider, descriptorProvider, interactorProvider, moduleProvider, contextProvider);
    }

    @Override
    public ShellLoginScreenPresenter get() {
        // One value is pulled from each provider per call, in constructor order. The presenter's
        // scope comes from its own class annotation, not from this factory.
        return new ShellLoginScreenPresenter(this.parentIdProvider.get(), this.dataSourceProvider.get(), this.descriptorProvider.get(), this.interactorProvider.get(), this.moduleProvider.get(), this.contextProvider.get());
    }
}
