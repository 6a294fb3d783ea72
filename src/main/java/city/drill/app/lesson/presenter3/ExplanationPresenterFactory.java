/*
 * Builds a new ExplanationPresenter on every get() call by calling get() on each of the four
 * stored a<> values and passing the results to the constructor. Nothing is cached, so any sharing
 * between presenters depends only on what those values return.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ExplanationPresenterFactory implements c<ExplanationPresenter> {
    /**
     * Supplies the Moshi argument.
     */
    private final a<Moshi> apiProvider;
    private final a<Context> contextProvider;
    /**
     * Supplies the KeyedCrypto argument.
     */
    private final a<KeyedCrypto> resourceProvider;
    /**
     * Supplies the ApiRegistry argument.
     */
    private final a<ApiRegistry> requestProvider;

    public ExplanationPresenterFactory(a<ApiRegistry> requestProvider, a<Moshi> apiProvider, a<KeyedCrypto> resourceProvider, a<Context> contextProvider) {
        this.requestProvider = requestProvider;
        this.apiProvider = apiProvider;
        this.resourceProvider = resourceProvider;
        this.contextProvider = contextProvider;
    }

    public static ExplanationPresenterFactory create(a<ApiRegistry> requestProvider, a<Moshi> apiProvider, a<KeyedCrypto> resourceProvider, a<Context> contextProvider) {
        return new ExplanationPresenterFactory(requestProvider, apiProvider, resourceProvider, contextProvider);
    }

    @Override
    public ExplanationPresenter get() {
        // The argument order must match the ExplanationPresenter constructor: ApiRegistry, Moshi,
        // KeyedCrypto, Context.
        return new ExplanationPresenter(
                this.requestProvider.get(),
                this.apiProvider.get(),
                this.resourceProvider.get(),
                this.contextProvider.get());
    }
}
