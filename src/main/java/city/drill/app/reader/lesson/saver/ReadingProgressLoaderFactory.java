/*
 * Builds ReadingProgressLoader objects for dependency injection from seven providers, one per
 * constructor argument; create is a static equivalent of the constructor.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

final public class ReadingProgressLoaderFactory implements Factory<ReadingProgressLoader> {
    private final Provider<AppPart> userIdProvider;
    private final Provider<String> parentIdProvider;
    /**
     * Supplies the session saver passed as sessionLoader; the LessonSaver<WordsLessonSession> type
     * admits any such saver, ProgressRetainedLoader among them.
     */
    private final Provider<LessonSaver<WordsLessonSession>> bookLoaderProvider;
    /**
     * Supplies the task saver passed as taskLoader, which must be a VocabRetainedLoader rather
     * than any LessonSaver.
     */
    private final Provider<VocabRetainedLoader> vocabLoaderProvider;
    /**
     * This provider and dataStoreProvider supply the Moshi and KeyedCrypto arguments respectively.
     */
    private final Provider<Moshi> requestManagerProvider;
    private final Provider<KeyedCrypto> dataStoreProvider;
    private final Provider<Context> contextProvider;

    public ReadingProgressLoaderFactory(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<LessonSaver<WordsLessonSession>> bookLoaderProvider, Provider<VocabRetainedLoader> vocabLoaderProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        this.userIdProvider = userIdProvider;
        this.parentIdProvider = parentIdProvider;
        this.bookLoaderProvider = bookLoaderProvider;
        this.vocabLoaderProvider = vocabLoaderProvider;
        this.requestManagerProvider = requestManagerProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.contextProvider = contextProvider;
    }

    public static ReadingProgressLoaderFactory create(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<LessonSaver<WordsLessonSession>> bookLoaderProvider, Provider<VocabRetainedLoader> vocabLoaderProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        return new ReadingProgressLoaderFactory(userIdProvider, parentIdProvider, bookLoaderProvider, vocabLoaderProvider, requestManagerProvider, dataStoreProvider, contextProvider);
    }

    @Override
    public ReadingProgressLoader get() {
        // Each get calls every provider once, in argument order, and returns a new loader, so the
        // two nested savers are whatever their own providers return at that moment.
        return new ReadingProgressLoader(userIdProvider.get(), parentIdProvider.get(), bookLoaderProvider.get(), vocabLoaderProvider.get(), requestManagerProvider.get(), dataStoreProvider.get(), contextProvider.get());
    }
}
