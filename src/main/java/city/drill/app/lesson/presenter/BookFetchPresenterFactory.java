/*
 * Builds BookFetchPresenter instances from five stored sources of constructor arguments. The
 * constructor and create only keep those sources. Nothing is read until get() runs, which calls
 * get() on each source in turn and passes the results to a new presenter.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class BookFetchPresenterFactory implements c<BookFetchPresenter> {
    /**
     * Supplies the AppPart passed as the presenter's dataRepository.
     */
    private final a<AppPart> bookRepoProvider;

    private final a<ApiRegistry> settingsProvider;

    /**
     * Supplies the Moshi instance the presenter receives under the parameter name retrofit.
     */
    private final a<Moshi> retrofitProvider;

    private final a<KeyedCrypto> utilProvider;

    private final a<Context> contextProvider;

    public BookFetchPresenterFactory(a<AppPart> bookRepoProvider,
                                     a<ApiRegistry> settingsProvider,
                                     a<Moshi> retrofitProvider,
                                     a<KeyedCrypto> utilProvider,
                                     a<Context> contextProvider) {
        this.bookRepoProvider = bookRepoProvider;
        this.settingsProvider = settingsProvider;
        this.retrofitProvider = retrofitProvider;
        this.utilProvider = utilProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Same as the constructor, with no checks or caching, so each create call returns a separate
     * factory.
     */
    public static BookFetchPresenterFactory create(a<AppPart> bookRepoProvider,
                                                   a<ApiRegistry> settingsProvider,
                                                   a<Moshi> retrofitProvider,
                                                   a<KeyedCrypto> utilProvider,
                                                   a<Context> contextProvider) {
        return new BookFetchPresenterFactory(bookRepoProvider, settingsProvider, retrofitProvider,
                utilProvider, contextProvider);
    }

    @Override
    public BookFetchPresenter get() {
        // The order must stay repository, registry, Moshi, crypto, context. The field names are not a
        // guide: settingsProvider supplies the ApiRegistry.
        return new BookFetchPresenter(bookRepoProvider.get(), settingsProvider.get(), retrofitProvider.get(),
                utilProvider.get(), contextProvider.get());
    }
}
