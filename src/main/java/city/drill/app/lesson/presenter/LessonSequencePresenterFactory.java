/*
 * Creates LessonSequencePresenter instances from nine stored argument sources, one per constructor
 * parameter. The constructor and create only keep the sources, and get() reads them to build the
 * presenter. The task and markup sources are typed as the concrete LessonPresenter and
 * MarkupPresenter. The words, global and local loaders are typed by their generic base classes, so
 * any matching subclass fits.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.api.ApiRegistry;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonSequencePresenterFactory implements c<LessonSequencePresenter> {
    /**
     * Supplies the words-session loader. Its type is the generic LessonManagerLoader, so a class
     * such as BookFetchPresenter fits here.
     */
    private final a<LessonManagerLoader<BookItem, WordsLessonSession>> lessonManagerLoaderProvider;

    /**
     * Supplies the LessonPresenter that builds the per-unit LessonSessionTask.
     */
    private final a<LessonPresenter> lessonPresenterProvider;

    /**
     * Supplies the global lesson-data loader. GlobalLessonPresenter has exactly this generic type.
     */
    private final a<GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse>> globalDataLoaderProvider;

    /**
     * Supplies the local lesson-data loader. NextLessonPresenter matches
     * LocalLessonDataLoader<BookItem, ReadingSettings>.
     */
    private final a<LocalLessonDataLoader<BookItem, ReadingSettings>> localDataLoaderProvider;

    /**
     * Supplies the MarkupPresenter, passed fifth to the presenter.
     */
    private final a<MarkupPresenter> markupPresenterProvider;

    /**
     * Supplies the ApiRegistry, passed sixth.
     */
    private final a<ApiRegistry> apiRegistryProvider;

    /**
     * Despite the name, this provides the Moshi value that the presenter takes as retrofit.
     */
    private final a<Moshi> schedulersProvider;

    /**
     * Supplies the KeyedCrypto the presenter takes as compare.
     */
    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    /**
     * Stores the nine sources without calling get() on any of them, so building the factory
     * creates no loader.
     */
    public LessonSequencePresenterFactory(a<LessonManagerLoader<BookItem, WordsLessonSession>>
                                                  lessonManagerLoaderProvider,
                                          a<LessonPresenter> lessonPresenterProvider,
                                          a<GlobalLessonDataLoader<WordsLessonSession,
                                                  GlobalLessonResponse>> globalDataLoaderProvider,
                                          a<LocalLessonDataLoader<BookItem, ReadingSettings>>
                                                  localDataLoaderProvider,
                                          a<MarkupPresenter> markupPresenterProvider,
                                          a<ApiRegistry> apiRegistryProvider,
                                          a<Moshi> schedulersProvider,
                                          a<KeyedCrypto> keyedCryptoProvider,
                                          a<Context> contextProvider) {
        this.lessonManagerLoaderProvider = lessonManagerLoaderProvider;
        this.lessonPresenterProvider = lessonPresenterProvider;
        this.globalDataLoaderProvider = globalDataLoaderProvider;
        this.localDataLoaderProvider = localDataLoaderProvider;
        this.markupPresenterProvider = markupPresenterProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulersProvider = schedulersProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Same as the constructor, with identical argument order. The nine sources are kept and none
     * is read yet.
     */
    public static LessonSequencePresenterFactory create(a<LessonManagerLoader<BookItem,
            WordsLessonSession>> lessonManagerLoaderProvider,
                                                        a<LessonPresenter> lessonPresenterProvider,
                                                        a<GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse>> globalDataLoaderProvider,
                                                        a<LocalLessonDataLoader<BookItem, ReadingSettings>> localDataLoaderProvider,
                                                        a<MarkupPresenter> markupPresenterProvider,
                                                        a<ApiRegistry> apiRegistryProvider,
                                                        a<Moshi> schedulersProvider,
                                                        a<KeyedCrypto> keyedCryptoProvider,
                                                        a<Context> contextProvider) {
        return new LessonSequencePresenterFactory(lessonManagerLoaderProvider,
                lessonPresenterProvider,
                globalDataLoaderProvider,
                localDataLoaderProvider,
                markupPresenterProvider,
                apiRegistryProvider,
                schedulersProvider,
                keyedCryptoProvider,
                contextProvider);
    }

    @Override
    public LessonSequencePresenter get() {
        // Each call takes new values from all nine providers. The order must match
        // LessonSequencePresenter's constructor: words loader, task loader, global loader, local
        // loader, markup, registry, Moshi, crypto, context.
        return new LessonSequencePresenter(lessonManagerLoaderProvider.get(),
                lessonPresenterProvider.get(),
                globalDataLoaderProvider.get(),
                localDataLoaderProvider.get(),
                markupPresenterProvider.get(),
                apiRegistryProvider.get(),
                schedulersProvider.get(),
                keyedCryptoProvider.get(),
                contextProvider.get());
    }
}
