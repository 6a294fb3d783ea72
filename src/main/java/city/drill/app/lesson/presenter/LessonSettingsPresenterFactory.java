/*
 * Creates LessonSettingsPresenter instances from seven stored argument sources. The constructor
 * and create only record the sources. Each get() call reads every source once, in constructor
 * order, and hands the values to a new presenter. Only the task-loader source is tied to a
 * concrete class; the words loader comes in as the generic LessonManagerLoader.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonSettingsPresenterFactory implements c<LessonSettingsPresenter> {

    /**
     * Supplies the AppPart the presenter receives as settings.
     */
    private final a<AppPart> appPartProvider;

    /**
     * Supplies the words-session loader. BookFetchPresenter is one class of this type.
     */
    private final a<LessonManagerLoader<BookItem, WordsLessonSession>> lessonManagerLoaderProvider;

    /**
     * Supplies the LessonPresenter used as the presenter's task loader.
     */
    private final a<LessonPresenter> lessonPresenterProvider;

    /**
     * Supplies the ApiRegistry, the fourth constructor argument.
     */
    private final a<ApiRegistry> apiRegistryProvider;

    /**
     * Despite the name, this provides the Moshi value that the presenter receives as its retrofit
     * parameter.
     */
    private final a<Moshi> schedulersProvider;

    /**
     * Supplies the KeyedCrypto the presenter takes as compare.
     */
    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    public LessonSettingsPresenterFactory(a<AppPart> appPartProvider,
                                          a<LessonManagerLoader<BookItem, WordsLessonSession>> lessonManagerLoaderProvider,
                                          a<LessonPresenter> lessonPresenterProvider,
                                          a<ApiRegistry> apiRegistryProvider,
                                          a<Moshi> schedulersProvider,
                                          a<KeyedCrypto> keyedCryptoProvider,
                                          a<Context> contextProvider) {
        this.appPartProvider = appPartProvider;
        this.lessonManagerLoaderProvider = lessonManagerLoaderProvider;
        this.lessonPresenterProvider = lessonPresenterProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulersProvider = schedulersProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to the constructor, with the same argument order.
     */
    public static LessonSettingsPresenterFactory create(a<AppPart> appPartProvider,
                                                        a<LessonManagerLoader<BookItem, WordsLessonSession>> lessonManagerLoaderProvider,
                                                        a<LessonPresenter> lessonPresenterProvider,
                                                        a<ApiRegistry> apiRegistryProvider,
                                                        a<Moshi> schedulersProvider,
                                                        a<KeyedCrypto> keyedCryptoProvider,
                                                        a<Context> contextProvider) {
        return new LessonSettingsPresenterFactory(appPartProvider,
                lessonManagerLoaderProvider,
                lessonPresenterProvider,
                apiRegistryProvider,
                schedulersProvider,
                keyedCryptoProvider,
                contextProvider);
    }

    @Override
    public LessonSettingsPresenter get() {
        // The arguments follow LessonSettingsPresenter's constructor: AppPart, words loader,
        // LessonPresenter, registry, Moshi, crypto, context. Because their types all differ, a
        // swapped pair would not compile.
        return new LessonSettingsPresenter(appPartProvider.get(),
                lessonManagerLoaderProvider.get(),
                lessonPresenterProvider.get(),
                apiRegistryProvider.get(),
                schedulersProvider.get(),
                keyedCryptoProvider.get(),
                contextProvider.get());
    }
}
