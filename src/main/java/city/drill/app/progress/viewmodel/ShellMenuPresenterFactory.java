/*
 * Builds a new ShellMenuPresenter on each get() by calling get() on the four stored values. It
 * passes title, flag, profile stream and context in that order. The presenter's constructor is
 * package-private, so this class has to stay in the same package.
 */
package city.drill.app.progress.viewmodel;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;

import g.c.c;

import io.reactivex.Flowable;

import k.a.a;

public final class ShellMenuPresenterFactory implements c<ShellMenuPresenter> {
    private final a<String> titleProvider;

    private final a<Boolean> flagProvider;

    private final a<Flowable<ProfileData>> clientProvider;

    private final a<Context> contextProvider;

    public ShellMenuPresenterFactory(a<String> titleProvider, a<Boolean> flagProvider,
            a<Flowable<ProfileData>> clientProvider, a<Context> contextProvider) {
        this.titleProvider = titleProvider;
        this.flagProvider = flagProvider;
        this.clientProvider = clientProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellMenuPresenterFactory create(a<String> titleProvider,
            a<Boolean> flagProvider, a<Flowable<ProfileData>> clientProvider,
            a<Context> contextProvider) {
        return new ShellMenuPresenterFactory(titleProvider, flagProvider, clientProvider,
                contextProvider);
    }

    @Override
    public ShellMenuPresenter get() {
        return new ShellMenuPresenter(
                titleProvider.get(),
                flagProvider.get(),
                clientProvider.get(),
                contextProvider.get());
    }
}
