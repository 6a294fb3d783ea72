/*
 * Dagger factory that builds LanguageSetupPresenter instances from one provider per constructor
 * argument. Each get() call produces a fresh presenter, so any sharing of instances depends on how
 * the surrounding component scopes the binding.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.TextResourceLoader;
import city.drill.app.part.AppPart;
import city.drill.app.registration.setup.main.presenter.InstallReferrerPresenter;
import city.drill.app.registration.setup.main.presenter.RegisteredDevicePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguageSetupPresenterFactory implements Factory<LanguageSetupPresenter> {
    private final Provider<String> parentIdProvider;

    private final Provider<AppPart> stepContextProvider;

    private final Provider<LanguageDataLoader> languagesProvider;

    private final Provider<InstallReferrerPresenter> registrationStoreProvider;

    private final Provider<RegisteredDevicePresenter> setupDataProvider;

    private final Provider<TextResourceLoader> resourcesProvider;

    private final Provider<ProgramMessageManager> initializerProvider;

    private final Provider<Context> contextProvider;

    /**
     * Only stores the providers; nothing is resolved until get() is called.
     */
    public LanguageSetupPresenterFactory(Provider<String> parentIdProvider,
                                         Provider<AppPart> stepContextProvider,
                                         Provider<LanguageDataLoader> languagesProvider,
                                         Provider<InstallReferrerPresenter> registrationStoreProvider,
                                         Provider<RegisteredDevicePresenter> setupDataProvider,
                                         Provider<TextResourceLoader> resourcesProvider,
                                         Provider<ProgramMessageManager> initializerProvider,
                                         Provider<Context> contextProvider) {
        this.parentIdProvider = parentIdProvider;
        this.stepContextProvider = stepContextProvider;
        this.languagesProvider = languagesProvider;
        this.registrationStoreProvider = registrationStoreProvider;
        this.setupDataProvider = setupDataProvider;
        this.resourcesProvider = resourcesProvider;
        this.initializerProvider = initializerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public LanguageSetupPresenter get() {
        return new LanguageSetupPresenter(parentIdProvider.get(), stepContextProvider.get(), languagesProvider.get(), registrationStoreProvider.get(), setupDataProvider.get(), resourcesProvider.get(), initializerProvider.get(), contextProvider.get());
    }

    /**
     * Static entry point for generated component code; equivalent to calling the constructor with
     * the same providers.
     */
    public static LanguageSetupPresenterFactory create(Provider<String> parentIdProvider,
                                                       Provider<AppPart> stepContextProvider,
                                                       Provider<LanguageDataLoader> languagesProvider,
                                                       Provider<InstallReferrerPresenter> registrationStoreProvider,
                                                       Provider<RegisteredDevicePresenter> setupDataProvider,
                                                       Provider<TextResourceLoader> resourcesProvider,
                                                       Provider<ProgramMessageManager> initializerProvider,
                                                       Provider<Context> contextProvider) {
        return new LanguageSetupPresenterFactory(parentIdProvider, stepContextProvider, languagesProvider, registrationStoreProvider, setupDataProvider, resourcesProvider, initializerProvider, contextProvider);
    }
}
