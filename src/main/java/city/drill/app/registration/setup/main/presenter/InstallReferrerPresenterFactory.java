/*
 * Builds InstallReferrerPresenter instances from four held objects, one for each constructor
 * argument. get() reads each of them at call time, so every call creates a new presenter rather
 * than reusing one.
 */
package city.drill.app.registration.setup.main.presenter;

import android.content.Context;

import city.drill.app.util.ErrorHandler;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class InstallReferrerPresenterFactory implements c<InstallReferrerPresenter> {
    private final a<Preference<String>> installReferrerSourceProvider;

    private final a<Moshi> schedulerProvider;

    private final a<ErrorHandler> errorHandlerProvider;

    private final a<Context> contextProvider;

    public InstallReferrerPresenterFactory(
            a<Preference<String>> installReferrerSourceProvider,
            a<Moshi> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        this.installReferrerSourceProvider = installReferrerSourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public InstallReferrerPresenter get() {
        // Arguments are fetched in constructor order: referrer preference, Moshi, error handler,
        // application context.
        return new InstallReferrerPresenter(
                installReferrerSourceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }

    public static InstallReferrerPresenterFactory create(
            a<Preference<String>> installReferrerSourceProvider,
            a<Moshi> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        // Only wraps the four objects in a new factory without calling get() on any of them, so
        // nothing is resolved until get() runs.
        return new InstallReferrerPresenterFactory(
                installReferrerSourceProvider, schedulerProvider, errorHandlerProvider, contextProvider);
    }
}
