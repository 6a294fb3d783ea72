/*
 * Dependency factory for AdvancedTranslationViewModel. It holds one holder per constructor
 * argument, and on each get() it asks every holder for its current value and constructs a new view
 * model from them.
 */
package city.drill.app.feature.wordinfo.base.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class AdvancedTranslationViewModelFactory implements c<AdvancedTranslationViewModel> {
    private final a<ApiRegistry> translatorProvider;
    private final a<Moshi> clientProvider;
    private final a<KeyedCrypto> helperProvider;
    private final a<Context> contextProvider;

    public AdvancedTranslationViewModelFactory(a<ApiRegistry> translatorProvider, a<Moshi> clientProvider, a<KeyedCrypto> helperProvider, a<Context> contextProvider) {
        this.translatorProvider = translatorProvider;
        this.clientProvider = clientProvider;
        this.helperProvider = helperProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public AdvancedTranslationViewModel get() {
        // Builds a new instance on every call and caches nothing here, so two calls give two view
        // models with separate subscriptions.
        return new AdvancedTranslationViewModel(translatorProvider.get(), clientProvider.get(),
                helperProvider.get(), contextProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor, taking the holders in the same order.
     */
    public static AdvancedTranslationViewModelFactory create(a<ApiRegistry> translatorProvider, a<Moshi> clientProvider, a<KeyedCrypto> helperProvider, a<Context> contextProvider) {
        return new AdvancedTranslationViewModelFactory(translatorProvider, clientProvider, helperProvider, contextProvider);
    }
}
