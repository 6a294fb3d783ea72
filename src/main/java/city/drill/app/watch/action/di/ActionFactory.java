/*
 * Dagger factory that produces a LoginTypePresenter by passing the parent id from its provider to
 * WatchActionModule.provideAction, and it rejects a null result.
 */
package city.drill.app.watch.action.di;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionFactory implements Factory<LoginTypePresenter> {
    private final WatchActionModule module;

    private final Provider<String> parentIdProvider;

    public ActionFactory(WatchActionModule module, Provider<String> parentIdProvider) {
        this.module = module;
        this.parentIdProvider = parentIdProvider;
    }

    public static ActionFactory create(WatchActionModule module,
                                       Provider<String> parentIdProvider) {
        return new ActionFactory(module, parentIdProvider);
    }

    public static LoginTypePresenter provideNonNullAction(WatchActionModule instance,
                                                          String id) {
        return Preconditions.checkNotNull(
                instance.provideAction(id),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves the parent id again on every call and builds a new presenter each time.
     */
    @Override
    public LoginTypePresenter get() {
        return provideNonNullAction(module, parentIdProvider.get());
    }
}
