package city.drill.app.registration.setup.main.presenter;

import android.content.Context;

import city.drill.app.util.ErrorHandler;

import f.c.a.b.g_2;
import f.g.a.y;

import g.c.c;

import k.a.a;

/**
 * Builds a new presenter on each get call from four providers, resolving every dependency at that
 * moment.
 */
public final class InstallReferrerPresenterFactory implements c<InstallReferrerPresenter> {
    /**
     * Supplies the referrer source that the presenter reads and writes.
     */
    private final a<g_2<String>> installReferrerSourceProvider;

    private final a<y> schedulerProvider;

    private final a<ErrorHandler> errorHandlerProvider;

    private final a<Context> contextProvider;

    public InstallReferrerPresenterFactory(
            a<g_2<String>> installReferrerSourceProvider,
            a<y> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        this.installReferrerSourceProvider = installReferrerSourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Each call resolves all providers anew and returns a new presenter.
     */
    @Override
    public InstallReferrerPresenter get() {
        return new InstallReferrerPresenter(
                installReferrerSourceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }

    /**
     * Static entry that only wraps the providers; nothing is resolved until get is called.
     */
    public static InstallReferrerPresenterFactory create(
            a<g_2<String>> installReferrerSourceProvider,
            a<y> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        return new InstallReferrerPresenterFactory(
                installReferrerSourceProvider, schedulerProvider, errorHandlerProvider, contextProvider);
    }
}
