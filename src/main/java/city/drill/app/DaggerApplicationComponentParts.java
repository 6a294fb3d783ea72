/*
 * Builds the child injection components for activities and fragments below the root component,
 * each reading shared objects from the root's providers. Every hand-written builder keeps a single
 * module, rejects null when it is set, and on build() requires that it was set, then returns an
 * anonymous component. Some inject methods fill fragment fields and others do nothing. Builders
 * for the lesson, reader, watch, registration and shell state screens are passed on to sibling
 * classes, so callers reach every child builder through this one set of static factories. The
 * module must be set before build(), or Dagger's Preconditions throws IllegalStateException.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.LoginPresenter;
import city.drill.app.auth.ui.viewmodel.LoginViewModel;
import city.drill.app.authorization.ui.activity.ContextFactory;
import city.drill.app.authorization.ui.activity.LoginActivity;
import city.drill.app.authorization.ui.activity.LoginActivityComponent;
import city.drill.app.authorization.ui.activity.LoginActivityModule;
import city.drill.app.authorization.ui.fragment.LoginFragment;
import city.drill.app.authorization.ui.fragment.LoginFragmentInjector;
import city.drill.app.dictionary.words.LearnedWordsDictionaryWorker;
import city.drill.app.dictionary.words.WordsDictionaryWorker;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.general.web.ui.activity.WebActivity;
import city.drill.app.general.web.ui.activity.WebActivityModule;
import city.drill.app.general.web.ui.activity.WebComponent;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.general.web.ui.fragment.WebFragmentInjector;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.model.ProgressModel;

import dagger.internal.Preconditions;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The child components of DaggerApplicationComponent other than the shell welcome: the Web and
 * Login screens and the other parts' welcome screens here, the registrations in
 * DaggerApplicationComponentRegistration, the shell main screen in DaggerApplicationComponentShell,
 * the books reader in DaggerApplicationComponentBooks, the watch part in DaggerApplicationComponentWatch,
 * the Words, Write and Grammar lessons in DaggerApplicationComponentLessons.
 */
final class DaggerApplicationComponentParts {

    /**
     * Only static factories live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private DaggerApplicationComponentParts() {
    }

    /**
     * Each call returns a new builder, and the builder and its components keep a reference to root
     * for later injections.
     */
    static WebComponent.WebComponentBuilder webComponentBuilder(DaggerApplicationComponent root) {
        return new WebComponent.WebComponentBuilder() {
            // Stays null until setModule runs, and build() checks it for that reason.
            private WebActivityModule module;

            @Override
            public WebComponent.WebComponentBuilder setModule(WebActivityModule module) {
                // checkNotNull throws NullPointerException on null, so a missing module fails here
                // instead of later inside build().
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public WebComponent build() {
                // Throws IllegalStateException if setModule was never called, even though the Web
                // component reads nothing from the module.
                Preconditions.checkBuilderRequirement(module, WebActivityModule.class);
                return new WebComponent() {
                    // Sets no fields on the activity, so calling it has no effect beyond
                    // satisfying the interface.
                    @Override
                    public void inject(WebActivity activity) {
                    }

                    @Override
                    public void attachFragment(WebFragment fragment) {
                        // Goes through the shared static method, so every path that injects a
                        // WebFragment gives it the same wiring.
                        injectWebFragment(root, fragment);
                    }

                    // The message dialog gets no fields from this component.
                    @Override
                    public void inject(MessageDialogFragment fragment) {
                    }
                };
            }
        };
    }

    /** WebFragment's fields: the client with the auth header, so signed-in pages load. */
    static void injectWebFragment(DaggerApplicationComponent root, WebFragment fragment) {
        // The client is fetched from the root provider at injection time, so each fragment
        // receives whatever that provider returns at that moment.
        WebFragmentInjector.setHttpClient(fragment, root.apiOkHttpClientProvider.get());
        // A new ProgressModel per injected fragment keeps progress state from being shared between
        // two WebFragment instances.
        WebFragmentInjector.setBinding(fragment, new ProgressModel());
    }

    /**
     * Builds a new LogoutUseCase on every call, together with new learned-words and words
     * dictionary workers, while the remaining arguments come from the root's providers, with
     * contextProvider read three times.
     */
    static LogoutUseCase newLogoutUseCase(DaggerApplicationComponent root) {
        return new LogoutUseCase(root.accessTokenRxProvider.get(), root.billingSessionProvider.get(),
                root.dictionaryFileLocatorProvider.get(), root.localDictionaryStoreProvider.get(),
                new LearnedWordsDictionaryWorker(root.contextProvider.get()), new WordsDictionaryWorker(root.contextProvider.get()),
                root.analyticsStoreProvider.get(), root.recognitionViewModelProvider.get(), root.contextProvider.get());
    }

    /**
     * Same builder pattern as the Web builder, but build() also derives an activity-level Context
     * from the module for the login presenter.
     */
    static LoginActivityComponent.Builder loginComponentBuilder(DaggerApplicationComponent root) {
        return new LoginActivityComponent.Builder() {
            private LoginActivityModule module;

            @Override
            public LoginActivityComponent.Builder module(LoginActivityModule module) {
                // A null module is rejected with NullPointerException at once.
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public LoginActivityComponent build() {
                // Must pass before the context provider below is created, because its lambda reads
                // the module through ContextFactory.
                Preconditions.checkBuilderRequirement(module, LoginActivityModule.class);
                // The lambda reads the builder's module field when it runs, not when build() runs,
                // and the resulting provider is shared by all LoginFragment injections made
                // through this one component.
                k.a.a<Context> activityContextProvider = scoped(() -> ContextFactory.provideContext(module));
                return new LoginActivityComponent() {
                    // The activity itself receives no fields.
                    @Override
                    public void inject(LoginActivity activity) {
                    }

                    @Override
                    public void inject(LoginFragment fragment) {
                        // The access token object is fetched here and again for the view model
                        // below, so the fragment and its view model each get the result of a
                        // separate provider call.
                        LoginFragmentInjector.setAccessToken(fragment, root.accessTokenRxProvider.get());
                        // Language is read from the root provider at injection time like the other
                        // root-level values.
                        LoginFragmentInjector.setLanguage(fragment, root.languageRxProvider.get());
                        // The nesting is built from the inside out: LoginPresenter takes referrer,
                        // API registry, Moshi, crypto and the activity context, and LoginViewModel
                        // wraps it with a new logout use case and the token, so each injection
                        // creates a new view model.
                        LoginFragmentInjector.setPresenter(fragment, new LoginViewModel(
                                new LoginPresenter(root.installReferrerProvider.get(), root.apiRegistryProvider.get(),
                                        root.moshiProvider.get(), root.keyedCryptoProvider.get(), activityContextProvider.get()),
                                newLogoutUseCase(root), root.accessTokenRxProvider.get()));
                    }

                    // The message dialog is left untouched by this component.
                    @Override
                    public void inject(MessageDialogFragment fragment) {
                    }
                };
            }
        };
    }

    /**
     * Words registration setup state is built in the registration class, not here.
     */
    static city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent.Builder wordsRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        return DaggerApplicationComponentRegistration.wordsStateBuilder(root);
    }

    /**
     * The Words welcome builder uses withModule, while the books welcome builder uses setModule,
     * and both keep the same non-null and required-module checks.
     */
    static city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent.Builder wordsWelcomeBuilder(DaggerApplicationComponent root) {
        return new city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent.Builder() {
            private city.drill.app.words.welcome.ui.activity.WelcomeActivityModule module;

            @Override
            public city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent.Builder withModule(city.drill.app.words.welcome.ui.activity.WelcomeActivityModule module) {
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent build() {
                Preconditions.checkBuilderRequirement(module, city.drill.app.words.welcome.ui.activity.WelcomeActivityModule.class);
                return new city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent() {
                    @Override
                    public void inject(city.drill.app.words.welcome.ui.activity.WelcomeActivity activity) {
                    }

                    @Override
                    public void inject(AbstractWelcomeFragment fragment) {
                        // Words, books and watch welcome screens all fill their fragment through
                        // this one root method, so a change there affects all three.
                        root.injectAbstractWelcomeFragment(fragment);
                    }

                    @Override
                    public void inject(MessageDialogFragment fragment) {
                    }
                };
            }
        };
    }

    /**
     * A new lessons-class builder is returned on each call, and it carries root.
     */
    static city.drill.app.words.main.ui.fragment.WordsStateComponent.WordsStateComponentBuilder wordsStateBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentLessons.WordsStateBuilder(root);
    }

    /**
     * The Write lesson builder also comes from the lessons class.
     */
    static city.drill.app.write.main.ui.fragment.WriteFragmentComponent.Builder writeFragmentBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentLessons.WriteStateBuilder(root);
    }

    /**
     * The Grammar lesson builder follows the same delegation as Words and Write.
     */
    static city.drill.app.grammar.main.ui.fragment.GrammarStateComponent.Builder grammarStateBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentLessons.GrammarStateBuilder(root);
    }

    /**
     * The books welcome builder repeats the words welcome pattern with the books module type.
     */
    static city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent.Builder booksWelcomeBuilder(DaggerApplicationComponent root) {
        return new city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent.Builder() {
            private city.drill.app.books.welcome.ui.activity.WelcomeActivityModule module;

            @Override
            public city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent.Builder setModule(city.drill.app.books.welcome.ui.activity.WelcomeActivityModule module) {
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent build() {
                // Throws IllegalStateException if setModule was skipped.
                Preconditions.checkBuilderRequirement(module, city.drill.app.books.welcome.ui.activity.WelcomeActivityModule.class);
                return new city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent() {
                    @Override
                    public void inject(city.drill.app.books.welcome.ui.activity.WelcomeActivity activity) {
                    }

                    @Override
                    public void inject(AbstractWelcomeFragment fragment) {
                        // Uses the same shared welcome-fragment injection as the other welcome
                        // builders.
                        root.injectAbstractWelcomeFragment(fragment);
                    }

                    @Override
                    public void inject(MessageDialogFragment fragment) {
                    }
                };
            }
        };
    }

    /**
     * The reader state builder is created by the books class and holds root.
     */
    static city.drill.app.books.main.ui.fragment.ReaderStateComponent.ReaderStateComponentBuilder readerStateBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentBooks.StateBuilder(root);
    }

    /**
     * Books registration setup is passed on to the registration class.
     */
    static city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder booksRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        return DaggerApplicationComponentRegistration.booksStateBuilder(root);
    }

    /**
     * The watch state builder comes from the watch class.
     */
    static city.drill.app.watch.main.ui.fragment.WatchStateComponent.Builder watchStateBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentWatch.StateBuilder(root);
    }

    /**
     * The watch welcome builder names its setter module and otherwise matches the other welcome
     * builders.
     */
    static city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent.WelcomeActivityComponentBuilder watchWelcomeBuilder(DaggerApplicationComponent root) {
        return new city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent.WelcomeActivityComponentBuilder() {
            private city.drill.app.watch.welcome.ui.activity.WelcomeActivityModule module;

            @Override
            public city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent.WelcomeActivityComponentBuilder module(city.drill.app.watch.welcome.ui.activity.WelcomeActivityModule module) {
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent build() {
                // build() fails with IllegalStateException unless module(...) was called first.
                Preconditions.checkBuilderRequirement(module, city.drill.app.watch.welcome.ui.activity.WelcomeActivityModule.class);
                return new city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent() {
                    @Override
                    public void inject(city.drill.app.watch.welcome.ui.activity.WelcomeActivity activity) {
                    }

                    @Override
                    public void inject(AbstractWelcomeFragment fragment) {
                        // Uses the shared root injection for welcome fragments.
                        root.injectAbstractWelcomeFragment(fragment);
                    }

                    @Override
                    public void inject(MessageDialogFragment fragment) {
                    }
                };
            }
        };
    }

    /**
     * The watch retained-state builder is obtained from the registration class.
     */
    static city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateComponent.RetainedStateComponentBuilder watchRetainedStateBuilder(DaggerApplicationComponent root) {
        return DaggerApplicationComponentRegistration.watchStateBuilder(root);
    }

    /**
     * Shell registration setup is also built by the registration class.
     */
    static city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder shellRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        return DaggerApplicationComponentRegistration.shellStateBuilder(root);
    }

    /**
     * The shell main screen state builder comes from the shell class, and a new one is made on
     * each call.
     */
    static city.drill.app.shell.main.ui.fragment.ShellStateComponent.Builder shellStateBuilder(DaggerApplicationComponent root) {
        return new DaggerApplicationComponentShell.StateBuilder(root);
    }
}
