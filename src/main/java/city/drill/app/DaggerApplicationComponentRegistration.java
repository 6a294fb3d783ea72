/*
 * Builds, for each of four app parts, a state-level graph of registration objects and a nested
 * activity-level component that injects the registration screens from it. Each of the four static
 * builder methods returns an anonymous state builder: its module must be set before build().
 * build() then creates a Graph from three lambdas that read that module: a parent id, an AppPart
 * and a login-type function. It also wraps one part-specific object that combines the Graph's
 * values with a freshly constructed repository. The state component hands that object to the state
 * fragment. Its activity builder yields components that route the setup fragment through
 * Graph.injectBase plus the same object, and the language and login-type fragments through
 * Graph.inject. Root values are read through get() on the root's fields, and only when a lambda
 * runs, not when a component is built.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.books.parent.di.ParentIdModule;
import city.drill.app.books.parent.di.ParentIdModuleFactory;
import city.drill.app.books.parent.presenter.di.ParentPresenter;
import city.drill.app.books.register.di.DeviceRegistrationRepository;
import city.drill.app.books.registration.setup.main.ui.fragment.ParentIdFactory;
import city.drill.app.books.registration.setup.main.ui.fragment.ProductTypeFactory;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupFragmentMembersInjector;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentMembersInjector;
import city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule;
import city.drill.app.content.loader.TextResourceLoader;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionInjector;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupFragment;
import city.drill.app.general.registration.setup.language.ui.fragment.NativeLanguageSetupInjector;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragment;
import city.drill.app.general.registration.setup.logintype.ui.fragment.LoginTypeFragmentMembersInjector;
import city.drill.app.general.registration.setup.main.ui.fragment.BaseRegistrationSetupFragment;
import city.drill.app.item.module.ItemModule;
import city.drill.app.item.module.ItemModuleFactory;
import city.drill.app.languageselection.LanguageDataLoader;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.LanguagesToLearnLoader;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.part.AppPart;
import city.drill.app.register.RegisterUseCase;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.registration.setup.main.presenter.InstallReferrerPresenter;
import city.drill.app.registration.setup.main.presenter.RegisteredDevicePresenter;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupComponent;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupModule;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupParentIdFactory;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupLanguageFactory;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentInjector;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateModule;
import city.drill.app.report.item.ReportItem;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule_ProvideFlavorFactory;
import city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule_ProvideParentIdFactory;
import city.drill.app.shellapp.registration.data.api.repository.ShellRegistrationRepository;
import city.drill.app.shellapp.registration.ui.login.type.module.ShellLoginModule;
import city.drill.app.shellapp.registration.ui.login.type.module.ShellLoginModuleFactory;
import city.drill.app.shellapp.registration.ui.setup.main.presenter.ShellLoginScreenPresenter;
import city.drill.app.watch.action.di.ActionFactory;
import city.drill.app.watch.action.di.WatchActionModule;
import city.drill.app.watch.media.di.MediaPresenter;
import city.drill.app.watch.registration.RegistrationManager;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateComponent;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateModule;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateParentIdFactory;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateWatchTypeFactory;

import dagger.internal.Preconditions;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The registration parts of DaggerApplicationComponent (Shell, Words, Books, Watch): each is a retained state component holding the registration
 * presenters, and an activity component that injects the registration screens from it.
 */
final class DaggerApplicationComponentRegistration {

    /**
     * Private so the class is never instantiated; it is only a holder for the static state-builder
     * methods and the nested Graph.
     */
    private DaggerApplicationComponentRegistration() {
    }

    /** The presenters every part's registration shares, keyed by that part's parent id and flavour. */
    static final class Graph {
        /**
         * Reached for every shared dependency (Moshi, crypto, context, API registry, error handler
         * and the rest) through get() on its fields, at the time each lambda below runs.
         */
        final DaggerApplicationComponent root;
        /**
         * Holds the scoped form of the parent-id lambda passed in, so the lambdas below and the
         * part-specific objects built in each build() all obtain the parent id from this one
         * field.
         */
        final k.a.a<String> parentIdProvider;
        /**
         * Read by inject(LanguageToLearnSelectionFragment) and passed into each part's own object
         * as its fourth constructor argument.
         */
        final k.a.a<RetainedLanguageToLearnSetup> languageToLearnProvider;
        /**
         * Read by inject(NativeLanguageSetupFragment) and passed into each part's own object as
         * its second constructor argument.
         */
        final k.a.a<LanguageSetupPresenter> languageSetupProvider;
        /**
         * Produced by applying the caller's login-type function to the parent id; read by
         * inject(LoginTypeFragment) and passed into each part's own object as its third argument.
         */
        final k.a.a<LoginTypePresenter> loginTypeProvider;

        /**
         * The three lambdas are the only part-specific inputs: every other dependency comes from
         * root. Nothing is constructed here; each field only stores a scoped lambda, and the
         * object behind it is built when get() is first called on that field.
         */
        Graph(DaggerApplicationComponent root, k.a.a<String> parentIdProvider, k.a.a<AppPart> flavorProvider,
              java.util.function.Function<String, LoginTypePresenter> loginType) {
            this.root = root;
            // Assigned first because the lambdas for languageToLearnProvider,
            // languageSetupProvider and loginTypeProvider read this field. They read it when they
            // run, which is after the constructor has finished, so the field is already set.
            this.parentIdProvider = scoped(parentIdProvider);
            // Kept local because only the LanguageSetupPresenter lambda needs the flavour; no
            // other member of Graph exposes it.
            k.a.a<AppPart> flavor = scoped(flavorProvider);
            // Local and used only by the RetainedLanguageToLearnSetup lambda, so it is created
            // through that lambda's own get() call and not before.
            k.a.a<LanguagesToLearnLoader> languagesToLearnLoaderProvider = scoped(() -> new LanguagesToLearnLoader(
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), root.contextProvider.get()));
            // Each get() on the wrapped lambda reads the parent id, the loader and the context at
            // that moment, so the parent id comes from whatever the builder's module supplies
            // then.
            this.languageToLearnProvider = scoped(() -> new RetainedLanguageToLearnSetup(this.parentIdProvider.get(),
                    languagesToLearnLoaderProvider.get(), root.contextProvider.get()));
            // This and the registered-device provider are locals consumed only as arguments of the
            // LanguageSetupPresenter below.
            k.a.a<InstallReferrerPresenter> installReferrerProvider = scoped(() -> new InstallReferrerPresenter(
                    root.installReferrerProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), root.contextProvider.get()));
            k.a.a<RegisteredDevicePresenter> registeredDeviceProvider = scoped(() -> new RegisteredDevicePresenter(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), root.contextProvider.get()));
            // The LanguageDataLoader and TextResourceLoader are constructed with new inside the
            // lambda, so each run of this lambda makes its own pair; they are not shared with any
            // other field.
            this.languageSetupProvider = scoped(() -> new LanguageSetupPresenter(this.parentIdProvider.get(), flavor.get(),
                    new LanguageDataLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), root.contextProvider.get()),
                    installReferrerProvider.get(), registeredDeviceProvider.get(),
                    new TextResourceLoader(root.moshiProvider.get(), root.keyedCryptoProvider.get(), root.contextProvider.get()),
                    root.programMessageManagerProvider.get(), root.contextProvider.get()));
            // The function is applied inside the lambda, so the part's module factory is called
            // with the parent id at get() time, not during construction. For example, the Shell
            // part's factory receives whatever string parentIdProvider.get() returns when this
            // field is first read.
            this.loginTypeProvider = scoped(() -> loginType.apply(this.parentIdProvider.get()));
        }

        /**
         * Shorthand used by each part's build() when constructing its repository and its
         * part-specific object, so those take the same context as the Graph's own objects.
         */
        Context context() {
            return root.contextProvider.get();
        }

        /**
         * Called by every part's RegistrationSetupFragment inject before the part-specific object
         * is set. It copies the root's current access-token and language values into the fragment,
         * so two fragments injected at different times each get the values current at their own
         * injection.
         */
        void injectBase(BaseRegistrationSetupFragment<?> fragment) {
            city.drill.app.general.registration.setup.main.ui.fragment.RegistrationSetupFragmentInjector.setAccessToken(fragment, root.accessTokenRxProvider.get());
            city.drill.app.general.registration.setup.main.ui.fragment.RegistrationSetupFragmentInjector.setLanguage(fragment, root.languageRxProvider.get());
        }

        /**
         * Shared by all four activity components, so every part's language-to-learn screen
         * receives the same field's value from its own Graph.
         */
        void inject(LanguageToLearnSelectionFragment fragment) {
            LanguageToLearnSelectionInjector.injectViewModel(fragment, languageToLearnProvider.get());
        }

        /**
         * As with the language-to-learn screen, each part's activity component delegates here; the
         * value comes from this Graph's languageSetupProvider.
         */
        void inject(NativeLanguageSetupFragment fragment) {
            NativeLanguageSetupInjector.injectViewModel(fragment, languageSetupProvider.get());
        }

        /**
         * Sets both the login-type value and the parent id from this same Graph, so the fragment's
         * parent id matches the one that was passed to the login-type function.
         */
        void inject(LoginTypeFragment fragment) {
            LoginTypeFragmentMembersInjector.setViewModel(fragment, loginTypeProvider.get());
            LoginTypeFragmentMembersInjector.setParentId(fragment, parentIdProvider.get());
        }
    }

    // ---- Shell ----

    static city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder shellStateBuilder(DaggerApplicationComponent root) {
        // Shell part: each call returns a new builder bound to root; a new Graph and
        // ShellLoginModule are created on each build().
        return new city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder() {
            // Stays null until module() is called; build() rejects that state.
            private city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule module;

            @Override
            public city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder module(
                    city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule module) {
                // A null module throws NullPointerException here instead of failing later inside a
                // lambda.
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent build() {
                // Throws IllegalStateException if module() was never called, before any Graph or
                // lambda is created.
                Preconditions.checkBuilderRequirement(module, city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentModule.class);
                // Created per build(), so state components built separately never share a
                // ShellLoginModule.
                ShellLoginModule shellLoginModule = new ShellLoginModule();
                // The lambdas read the builder's module field when they run, not when build()
                // runs. Calling module() again after build() therefore changes what later,
                // unscoped reads see.
                Graph graph = new Graph(root, () -> RegistrationSetupStateFragmentModule_ProvideParentIdFactory.proxyProvideParentId(module),
                        () -> RegistrationSetupStateFragmentModule_ProvideFlavorFactory.proxyProvideFlavor(module),
                        parentId -> ShellLoginModuleFactory.proxyProvideLoginDescriptor(shellLoginModule, parentId));
                // The Shell part's own object takes the four Graph values in the order parent id,
                // language setup, login type, language to learn, plus a new
                // ShellRegistrationRepository and the context.
                k.a.a<ShellLoginScreenPresenter> loginScreenProvider = scoped(() -> new ShellLoginScreenPresenter(graph.parentIdProvider.get(),
                        graph.languageSetupProvider.get(), graph.loginTypeProvider.get(), graph.languageToLearnProvider.get(),
                        new ShellRegistrationRepository(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), graph.context()),
                        graph.context()));
                // The returned component captures graph and loginScreenProvider, so the activity
                // components it later builds inject from the same Graph.
                return new city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent() {
                    @Override
                    public void inject(city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragment fragment) {
                        // The state fragment receives the same scoped value that the
                        // activity-level RegistrationSetupFragment receives below.
                        city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentInjector.injectComponent(fragment, loginScreenProvider.get());
                    }

                    @Override
                    public city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder activityComponentBuilder() {
                        // A new activity builder on each call; every component it builds reads
                        // from the enclosing state component's graph and loginScreenProvider.
                        return new city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder() {
                            private city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityModule activityModule;

                            @Override
                            public city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder module(
                                    city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityModule module) {
                                // Rejects a null activity module with NullPointerException,
                                // matching the state builder.
                                this.activityModule = Preconditions.checkNotNull(module);
                                return this;
                            }

                            @Override
                            public city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent build() {
                                // Fails with IllegalStateException if module() was not called on
                                // this activity builder.
                                Preconditions.checkBuilderRequirement(activityModule,
                                        city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityModule.class);
                                return new city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivityComponent() {
                                    @Override
                                    public void inject(city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity activity) {
                                    }

                                    @Override
                                    public void inject(city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupFragment fragment) {
                                        // Base values from the root are set first, then the part's
                                        // object, both on the same fragment.
                                        graph.injectBase(fragment);
                                        city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupFragmentInjector.injectComponent(fragment, loginScreenProvider.get());
                                    }

                                    @Override
                                    public void inject(LanguageToLearnSelectionFragment fragment) {
                                        // Delegates to Graph so the language-to-learn screen
                                        // shares the Graph behind this state component.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(NativeLanguageSetupFragment fragment) {
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(LoginTypeFragment fragment) {
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(MessageDialogFragment fragment) {
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }

    // ---- Words (registration.setup.main) ----

    static RegistrationSetupStateComponent.Builder wordsStateBuilder(DaggerApplicationComponent root) {
        // Words part: the same structure as the Shell part, but its setter is named setModule and
        // its activity builder is reached through getActivityComponentBuilder().
        return new RegistrationSetupStateComponent.Builder() {
            private RegistrationSetupStateModule module;

            @Override
            public RegistrationSetupStateComponent.Builder setModule(RegistrationSetupStateModule module) {
                // A null module throws NullPointerException at once.
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public RegistrationSetupStateComponent build() {
                // Throws IllegalStateException if setModule() was not called first.
                Preconditions.checkBuilderRequirement(module, RegistrationSetupStateModule.class);
                // Created per build() and captured only by the login-type function below.
                ItemModule itemModule = new ItemModule();
                // The AppPart for this part comes from
                // RegistrationSetupLanguageFactory.provideLanguage, and the login-type function
                // from ItemModuleFactory.proxyProvideItem, applied to the Graph's parent id.
                Graph graph = new Graph(root, () -> RegistrationSetupParentIdFactory.provideParentId(module),
                        () -> RegistrationSetupLanguageFactory.provideLanguage(module),
                        parentId -> ItemModuleFactory.proxyProvideItem(itemModule, parentId));
                // The part's object takes the Graph values in the same order as the Shell part,
                // with a new RegisterUseCase in the repository position.
                k.a.a<ReportItem> reportItemProvider = scoped(() -> new ReportItem(graph.parentIdProvider.get(),
                        graph.languageSetupProvider.get(), graph.loginTypeProvider.get(), graph.languageToLearnProvider.get(),
                        new RegisterUseCase(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), graph.context()),
                        graph.context()));
                return new RegistrationSetupStateComponent() {
                    @Override
                    public void inject(city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateFragment fragment) {
                        // The state fragment and the activity-level setup fragment both receive
                        // reportItemProvider's value.
                        RegistrationSetupStateFragmentInjector.injectStateComponent(fragment, reportItemProvider.get());
                    }

                    @Override
                    public RegistrationSetupComponent.Builder getActivityComponentBuilder() {
                        // Each call makes a new builder; all components it builds capture the same
                        // graph and reportItemProvider.
                        return new RegistrationSetupComponent.Builder() {
                            private RegistrationSetupModule activityModule;

                            @Override
                            public RegistrationSetupComponent.Builder setModule(RegistrationSetupModule module) {
                                this.activityModule = Preconditions.checkNotNull(module);
                                return this;
                            }

                            @Override
                            public RegistrationSetupComponent build() {
                                // Throws IllegalStateException if setModule() was not called on
                                // this activity builder.
                                Preconditions.checkBuilderRequirement(activityModule, RegistrationSetupModule.class);
                                return new RegistrationSetupComponent() {
                                    @Override
                                    public void inject(city.drill.app.registration.setup.main.ui.activity.RegistrationSetupActivity activity) {
                                    }

                                    @Override
                                    public void inject(city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupFragment fragment) {
                                        // Sets the root's access token and language before
                                        // attaching the part's object.
                                        graph.injectBase(fragment);
                                        city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupFragmentInjector.injectComponent(fragment, reportItemProvider.get());
                                    }

                                    @Override
                                    public void inject(LanguageToLearnSelectionFragment fragment) {
                                        // Routes through the shared Graph, as the other parts do.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(NativeLanguageSetupFragment fragment) {
                                        // Uses the Graph's languageSetupProvider, the same field
                                        // passed into the ReportItem above.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(LoginTypeFragment fragment) {
                                        // Sets the login type and the parent id, both from this
                                        // state component's Graph.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(MessageDialogFragment fragment) {
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }

    // ---- Books ----

    static RegistrationSetupStateFragmentComponent.Builder booksStateBuilder(DaggerApplicationComponent root) {
        // Books part: the same structure again, with setModule and getActivityComponentBuilder(),
        // and its own members injectors for the fragments.
        return new RegistrationSetupStateFragmentComponent.Builder() {
            private RegistrationSetupStateFragmentModule module;

            @Override
            public RegistrationSetupStateFragmentComponent.Builder setModule(RegistrationSetupStateFragmentModule module) {
                // A null module throws NullPointerException here.
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public RegistrationSetupStateFragmentComponent build() {
                // Throws IllegalStateException when setModule() was skipped.
                Preconditions.checkBuilderRequirement(module, RegistrationSetupStateFragmentModule.class);
                // Fresh per build(), so separately built Books state components never share it.
                ParentIdModule parentIdModule = new ParentIdModule();
                // Parent id from ParentIdFactory and AppPart from ProductTypeFactory, both reading
                // the builder's module when run. The login-type function calls
                // ParentIdModuleFactory.proxyProvideParentItem with the Graph's parent id.
                Graph graph = new Graph(root, () -> ParentIdFactory.provideParentId(module),
                        () -> ProductTypeFactory.provideProductType(module),
                        parentId -> ParentIdModuleFactory.proxyProvideParentItem(parentIdModule, parentId));
                // Takes the Graph values in the shared order, with a new
                // DeviceRegistrationRepository built from root values and the Graph's context.
                k.a.a<ParentPresenter> parentPresenterProvider = scoped(() -> new ParentPresenter(graph.parentIdProvider.get(),
                        graph.languageSetupProvider.get(), graph.loginTypeProvider.get(), graph.languageToLearnProvider.get(),
                        new DeviceRegistrationRepository(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), graph.context()),
                        graph.context()));
                return new RegistrationSetupStateFragmentComponent() {
                    @Override
                    public void inject(city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragment fragment) {
                        // Uses parentPresenterProvider, the same field the activity-level setup
                        // fragment below receives.
                        RegistrationSetupStateFragmentMembersInjector.injectComponent(fragment, parentPresenterProvider.get());
                    }

                    @Override
                    public city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder getActivityComponentBuilder() {
                        // A new builder per call, sharing graph and parentPresenterProvider with
                        // every component it builds.
                        return new city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder() {
                            private city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityModule activityModule;

                            @Override
                            public city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.Builder setModule(
                                    city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityModule module) {
                                this.activityModule = Preconditions.checkNotNull(module);
                                return this;
                            }

                            @Override
                            public city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent build() {
                                // Throws IllegalStateException if no activity module was set.
                                Preconditions.checkBuilderRequirement(activityModule,
                                        city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityModule.class);
                                return new city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent() {
                                    @Override
                                    public void inject(city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivity activity) {
                                    }

                                    @Override
                                    public void inject(city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupFragment fragment) {
                                        // Root values first, then the part's object, on the same
                                        // fragment.
                                        graph.injectBase(fragment);
                                        // Hands over the same value that the state fragment
                                        // received above.
                                        RegistrationSetupFragmentMembersInjector.injectComponent(fragment, parentPresenterProvider.get());
                                    }

                                    @Override
                                    public void inject(LanguageToLearnSelectionFragment fragment) {
                                        // Delegates to the Graph created in this state builder's
                                        // build().
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(NativeLanguageSetupFragment fragment) {
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(LoginTypeFragment fragment) {
                                        // Sets the login type and the parent id from this Graph.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(MessageDialogFragment fragment) {
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }

    // ---- Watch ----

    static RetainedStateComponent.RetainedStateComponentBuilder watchStateBuilder(DaggerApplicationComponent root) {
        // Watch part: the same structure, using module() on both builders and
        // activityComponentBuilder() to reach the activity builder.
        return new RetainedStateComponent.RetainedStateComponentBuilder() {
            private RetainedStateModule module;

            @Override
            public RetainedStateComponent.RetainedStateComponentBuilder module(RetainedStateModule module) {
                // A null module throws NullPointerException here.
                this.module = Preconditions.checkNotNull(module);
                return this;
            }

            @Override
            public RetainedStateComponent build() {
                // Throws IllegalStateException when module() was never called.
                Preconditions.checkBuilderRequirement(module, RetainedStateModule.class);
                // Created per build() and captured only by the login-type function.
                WatchActionModule actionModule = new WatchActionModule();
                // Parent id and AppPart come from the RetainedState factories reading the
                // builder's module. The login-type function is ActionFactory.provideNonNullAction
                // applied to the Graph's parent id.
                Graph graph = new Graph(root, () -> RetainedStateParentIdFactory.provideParentId(module),
                        () -> RetainedStateWatchTypeFactory.provideWatchType(module),
                        parentId -> ActionFactory.provideNonNullAction(actionModule, parentId));
                // Takes the Graph values in the shared order, with a new RegistrationManager as
                // the repository argument.
                k.a.a<MediaPresenter> mediaPresenterProvider = scoped(() -> new MediaPresenter(graph.parentIdProvider.get(),
                        graph.languageSetupProvider.get(), graph.loginTypeProvider.get(), graph.languageToLearnProvider.get(),
                        new RegistrationManager(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), graph.context()),
                        graph.context()));
                return new RetainedStateComponent() {
                    @Override
                    public void inject(city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupStateFragment fragment) {
                        // The state fragment receives mediaPresenterProvider's value through
                        // setComponent, the same value the activity-level setup fragment gets.
                        city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentInjector.setComponent(fragment, mediaPresenterProvider.get());
                    }

                    @Override
                    public city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.ComponentBuilder activityComponentBuilder() {
                        // Each call returns a new builder; its components share this state
                        // component's graph and mediaPresenterProvider.
                        return new city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.ComponentBuilder() {
                            private city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityModule activityModule;

                            @Override
                            public city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent.ComponentBuilder module(
                                    city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityModule module) {
                                // Rejects a null activity module with NullPointerException.
                                this.activityModule = Preconditions.checkNotNull(module);
                                return this;
                            }

                            @Override
                            public city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent build() {
                                // Throws IllegalStateException if module() was not called on this
                                // activity builder.
                                Preconditions.checkBuilderRequirement(activityModule,
                                        city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityModule.class);
                                return new city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivityComponent() {
                                    @Override
                                    public void inject(city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivity activity) {
                                    }

                                    @Override
                                    public void inject(city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupFragment fragment) {
                                        // Copies the root's access token and language into the
                                        // fragment before attaching the part's object.
                                        graph.injectBase(fragment);
                                        // Same value as the state fragment's, so both Watch
                                        // screens work on one object.
                                        city.drill.app.watch.registration.setup.main.ui.fragment.RegistrationSetupFragmentInjector.setComponent(fragment, mediaPresenterProvider.get());
                                    }

                                    @Override
                                    public void inject(LanguageToLearnSelectionFragment fragment) {
                                        // Delegates to this part's Graph, like the three other
                                        // parts.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(NativeLanguageSetupFragment fragment) {
                                        // The value comes from the Graph's languageSetupProvider,
                                        // which is also the second argument of the MediaPresenter
                                        // above.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(LoginTypeFragment fragment) {
                                        // Sets the login type and the parent id, both drawn from
                                        // this Graph.
                                        graph.inject(fragment);
                                    }

                                    @Override
                                    public void inject(MessageDialogFragment fragment) {
                                    }
                                };
                            }
                        };
                    }
                };
            }
        };
    }
}
