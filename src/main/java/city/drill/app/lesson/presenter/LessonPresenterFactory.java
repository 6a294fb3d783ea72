/*
 * Creates LessonPresenter instances from six stored argument sources. Construction only records
 * the sources. Their values are taken when get() runs, once per source per call, and handed to a
 * new presenter. Several field names do not match the types they hold, so the positions in get()
 * are what tie each value to its parameter.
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

public final class LessonPresenterFactory implements c<LessonPresenter> {

    /**
     * Despite the name, supplies the AppPart given to the presenter as dataRepository.
     */
    private final a<AppPart> settingsProvider;

    /**
     * Supplies the FileDownloadRepository passed as downloadRepository.
     */
    private final a<FileDownloadRepository> repoProvider;

    /**
     * Despite the name, supplies the ApiRegistry, not a book repository.
     */
    private final a<ApiRegistry> bookRepoProvider;

    /**
     * Supplies the Moshi instance the presenter takes as retrofit.
     */
    private final a<Moshi> retrofitProvider;

    /**
     * Supplies the KeyedCrypto the presenter takes as compare.
     */
    private final a<KeyedCrypto> utilProvider;

    private final a<Context> contextProvider;

    public LessonPresenterFactory(a<AppPart> settingsProvider,
                                  a<FileDownloadRepository> repoProvider,
                                  a<ApiRegistry> bookRepoProvider,
                                  a<Moshi> retrofitProvider,
                                  a<KeyedCrypto> utilProvider,
                                  a<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.repoProvider = repoProvider;
        this.bookRepoProvider = bookRepoProvider;
        this.retrofitProvider = retrofitProvider;
        this.utilProvider = utilProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to the constructor, with the arguments in the same order.
     */
    public static LessonPresenterFactory create(a<AppPart> settingsProvider,
                                                a<FileDownloadRepository> repoProvider,
                                                a<ApiRegistry> bookRepoProvider,
                                                a<Moshi> retrofitProvider,
                                                a<KeyedCrypto> utilProvider,
                                                a<Context> contextProvider) {
        return new LessonPresenterFactory(settingsProvider,
                repoProvider,
                bookRepoProvider,
                retrofitProvider,
                utilProvider,
                contextProvider);
    }

    @Override
    public LessonPresenter get() {
        // The argument order must match LessonPresenter's constructor: AppPart, download
        // repository, registry, Moshi, crypto, context.
        return new LessonPresenter(settingsProvider.get(),
                repoProvider.get(),
                bookRepoProvider.get(),
                retrofitProvider.get(),
                utilProvider.get(),
                contextProvider.get());
    }
}
