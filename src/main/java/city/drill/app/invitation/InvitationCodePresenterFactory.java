/*
 * Builds a new InvitationCodePresenter on each get() call from four held sources. Every call asks
 * each source for its value again, so each presenter is built from fresh calls to the sources.
 */
package city.drill.app.invitation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class InvitationCodePresenterFactory implements c<InvitationCodePresenter> {
    private final a<ApiRegistry> repositoryProvider;
    private final a<Moshi> schedulerProvider;
    private final a<KeyedCrypto> resultMapperProvider;
    private final a<Context> contextProvider;

    public InvitationCodePresenterFactory(a<ApiRegistry> repositoryProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> resultMapperProvider, a<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
        this.resultMapperProvider = resultMapperProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static equivalent of the constructor; it stores the sources without calling them.
     */
    public static InvitationCodePresenterFactory create(a<ApiRegistry> repositoryProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> resultMapperProvider, a<Context> contextProvider) {
        return new InvitationCodePresenterFactory(repositoryProvider, schedulerProvider, resultMapperProvider, contextProvider);
    }

    @Override
    public InvitationCodePresenter get() {
        // Arguments go in constructor order; the source named schedulerProvider supplies the Moshi
        // and resultMapperProvider supplies the KeyedCrypto.
        return new InvitationCodePresenter(repositoryProvider.get(), schedulerProvider.get(), resultMapperProvider.get(), contextProvider.get());
    }
}
