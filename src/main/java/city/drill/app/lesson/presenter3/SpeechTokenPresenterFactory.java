/*
 * Each get() creates a new SpeechTokenPresenter from get() on five stored a<> values. Presenters
 * share a token holder only if tokenHolderProvider returns the same ObservableValue each time,
 * because the presenter reads and writes whatever instance it is given.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class SpeechTokenPresenterFactory implements c<SpeechTokenPresenter> {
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
    /**
     * Supplies the ObservableValue the presenter reads before each request and overwrites or
     * clears on results.
     */
    private final a<ObservableValue<BillingSession>> tokenHolderProvider;

    public SpeechTokenPresenterFactory(a<ObservableValue<BillingSession>> tokenHolderProvider, a<ApiRegistry> requestProvider, a<Moshi> apiProvider, a<KeyedCrypto> resourceProvider, a<Context> contextProvider) {
        this.tokenHolderProvider = tokenHolderProvider;
        this.requestProvider = requestProvider;
        this.apiProvider = apiProvider;
        this.resourceProvider = resourceProvider;
        this.contextProvider = contextProvider;
    }

    public static SpeechTokenPresenterFactory create(a<ObservableValue<BillingSession>> tokenHolderProvider, a<ApiRegistry> requestProvider, a<Moshi> apiProvider, a<KeyedCrypto> resourceProvider, a<Context> contextProvider) {
        return new SpeechTokenPresenterFactory(tokenHolderProvider, requestProvider, apiProvider, resourceProvider, contextProvider);
    }

    @Override
    public SpeechTokenPresenter get() {
        // The argument order must match the SpeechTokenPresenter constructor: token holder,
        // ApiRegistry, Moshi, KeyedCrypto, Context.
        return new SpeechTokenPresenter(
                this.tokenHolderProvider.get(),
                this.requestProvider.get(),
                this.apiProvider.get(),
                this.resourceProvider.get(),
                this.contextProvider.get());
    }
}
