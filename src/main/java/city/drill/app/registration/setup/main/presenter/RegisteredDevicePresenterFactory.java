/*
 * Builds RegisteredDevicePresenter instances from four held objects; each get() call reads the
 * current value of every one and constructs a fresh presenter.
 */
package city.drill.app.registration.setup.main.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.ErrorHandler;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class RegisteredDevicePresenterFactory implements c<RegisteredDevicePresenter> {
    /**
     * Supplies the ApiRegistry that the presenter passes to its base class for creating the API
     * service.
     */
    private final a<ApiRegistry> interactorProvider;

    private final a<Moshi> schedulerProvider;

    private final a<ErrorHandler> errorHandlerProvider;

    private final a<Context> contextProvider;

    public RegisteredDevicePresenterFactory(
            a<ApiRegistry> interactorProvider,
            a<Moshi> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        this.interactorProvider = interactorProvider;
        this.schedulerProvider = schedulerProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public RegisteredDevicePresenter get() {
        // Order matches the presenter constructor: API registry, Moshi, error handler, application
        // context.
        return new RegisteredDevicePresenter(
                interactorProvider.get(), schedulerProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }

    public static RegisteredDevicePresenterFactory create(
            a<ApiRegistry> interactorProvider,
            a<Moshi> schedulerProvider,
            a<ErrorHandler> errorHandlerProvider,
            a<android.content.Context> contextProvider) {
        // Only wraps the four objects in a new factory; none of them is read until get() is
        // called.
        return new RegisteredDevicePresenterFactory(
                interactorProvider, schedulerProvider, errorHandlerProvider, contextProvider);
    }
}
