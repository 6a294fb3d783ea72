/*
 * Injection factory for the shell login-type presenter. get reads the parent id from its provider
 * and calls the module's provide method, with a null check added around it.
 */
package city.drill.app.shellapp.registration.ui.login.type.module;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShellLoginModuleFactory implements Factory<LoginTypePresenter> {
    private final ShellLoginModule module;
    private final Provider<String> parentIdProvider;

    public ShellLoginModuleFactory(ShellLoginModule shellLoginModule, Provider<String> parentIdProvider) {
        this.module = shellLoginModule;
        this.parentIdProvider = parentIdProvider;
    }

    public static ShellLoginModuleFactory create(ShellLoginModule shellLoginModule, Provider<String> parentIdProvider) {
        return new ShellLoginModuleFactory(shellLoginModule, parentIdProvider);
    }

    /**
     * Calls the module directly with a ready parent id. This lets other generated code reuse the
     * same null-checked path without going through a provider.
     */
    public static LoginTypePresenter proxyProvideLoginDescriptor(ShellLoginModule shellLoginModule, String parentId) {
        LoginTypePresenter provideLoginDescriptor = shellLoginModule.provideLoginDescriptor(parentId);
        // If the module ever returns null, this throws with the message given, so the failure
        // shows up at injection rather than at first use.
        Preconditions.checkNotNull(provideLoginDescriptor, "Cannot return null from a non-@Nullable @Provides method");
        return provideLoginDescriptor;
    }

    @Override
    public LoginTypePresenter get() {
        return proxyProvideLoginDescriptor(this.module, this.parentIdProvider.get());
    }
}
