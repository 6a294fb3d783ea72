/*
 * Creates MediaPresenter instances from six providers, one for each constructor parameter, so the
 * dependency graph can request the presenter through get(). Provider names differ from the
 * parameter names they feed. For example, queryProvider supplies the RetainedLanguageToLearnSetup
 * and repositoryProvider supplies the RegistrationManager.
 */
package city.drill.app.watch.media.di;

import android.content.Context;

import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.watch.registration.RegistrationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPresenterFactory implements Factory<MediaPresenter> {
    /**
     * Each provider is stored unresolved and called only inside get().
     */
    private final Provider<String> idProvider;

    private final Provider<LanguageSetupPresenter> sourceProvider;

    private final Provider<LoginTypePresenter> actionProvider;

    private final Provider<RetainedLanguageToLearnSetup> queryProvider;

    private final Provider<RegistrationManager> repositoryProvider;

    private final Provider<Context> contextProvider;

    /**
     * Argument order matches create() and the MediaPresenter constructor. Swapping two providers
     * of the same type would compile but feed the wrong values.
     */
    public MediaPresenterFactory(Provider<String> idProvider,
                                 Provider<LanguageSetupPresenter> sourceProvider,
                                 Provider<LoginTypePresenter> actionProvider,
                                 Provider<RetainedLanguageToLearnSetup> queryProvider,
                                 Provider<RegistrationManager> repositoryProvider,
                                 Provider<Context> contextProvider) {
        this.idProvider = idProvider;
        this.sourceProvider = sourceProvider;
        this.actionProvider = actionProvider;
        this.queryProvider = queryProvider;
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static creator equivalent to the constructor. It keeps the providers without calling them.
     */
    public static MediaPresenterFactory create(Provider<String> idProvider,
                                               Provider<LanguageSetupPresenter> sourceProvider,
                                               Provider<LoginTypePresenter> actionProvider,
                                               Provider<RetainedLanguageToLearnSetup> queryProvider,
                                               Provider<RegistrationManager> repositoryProvider,
                                               Provider<Context> contextProvider) {
        return new MediaPresenterFactory(idProvider, sourceProvider, actionProvider, queryProvider,
                repositoryProvider, contextProvider);
    }

    /**
     * Every call builds a new presenter and asks each provider again, in constructor order.
     * Whether two presenters share the same language setup, login-type presenter or manager
     * therefore depends on how each provider is scoped.
     */
    @Override
    public MediaPresenter get() {
        return new MediaPresenter(idProvider.get(), sourceProvider.get(), actionProvider.get(), queryProvider.get(), repositoryProvider.get(), contextProvider.get());
    }
}
