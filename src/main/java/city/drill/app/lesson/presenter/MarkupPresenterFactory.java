/*
 * Creates MarkupPresenter instances from six stored argument sources. The constructor and create
 * only record them. get() reads each source once per call and passes the values to a new presenter
 * in the constructor's order.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class MarkupPresenterFactory implements c<MarkupPresenter> {
    /**
     * Supplies the AppPart passed as the presenter's dataRepository.
     */
    private final a<AppPart> appPartProvider;

    /**
     * Supplies the FileDownloadRepository passed as repository.
     */
    private final a<FileDownloadRepository> fileDownloadRepositoryProvider;

    /**
     * Supplies the ApiRegistry, the third constructor argument.
     */
    private final a<ApiRegistry> apiRegistryProvider;

    /**
     * Supplies the Moshi value that the presenter takes as retrofit.
     */
    private final a<Moshi> schedulersProvider;

    /**
     * Supplies the KeyedCrypto the presenter takes as compare.
     */
    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    /**
     * Stores the six sources without calling get() on any of them.
     */
    public MarkupPresenterFactory(a<AppPart> appPartProvider,
                                  a<FileDownloadRepository> fileDownloadRepositoryProvider,
                                  a<ApiRegistry> apiRegistryProvider,
                                  a<Moshi> schedulersProvider,
                                  a<KeyedCrypto> keyedCryptoProvider,
                                  a<Context> contextProvider) {
        this.appPartProvider = appPartProvider;
        this.fileDownloadRepositoryProvider = fileDownloadRepositoryProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulersProvider = schedulersProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static equivalent of the constructor. A new factory is returned on every call, and the
     * arguments are not checked.
     */
    public static MarkupPresenterFactory create(a<AppPart> appPartProvider,
                                                a<FileDownloadRepository> fileDownloadRepositoryProvider,
                                                a<ApiRegistry> apiRegistryProvider,
                                                a<Moshi> schedulersProvider,
                                                a<KeyedCrypto> keyedCryptoProvider,
                                                a<Context> contextProvider) {
        return new MarkupPresenterFactory(appPartProvider,
                fileDownloadRepositoryProvider,
                apiRegistryProvider,
                schedulersProvider,
                keyedCryptoProvider,
                contextProvider);
    }

    @Override
    public MarkupPresenter get() {
        // The argument order must match MarkupPresenter's constructor: AppPart, download
        // repository, registry, Moshi, crypto, context.
        return new MarkupPresenter(appPartProvider.get(),
                fileDownloadRepositoryProvider.get(),
                apiRegistryProvider.get(),
                schedulersProvider.get(),
                keyedCryptoProvider.get(),
                contextProvider.get());
    }
}
