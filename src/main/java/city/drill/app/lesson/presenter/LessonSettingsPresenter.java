/*
 * Merges a words session and a lesson task into LessonSessionDefaults through MergedLessonLoader.
 * The given words-session loader and LessonPresenter are the two sources. The base class receives
 * LessonSessionDefaults.class as the merged result type. mergeManagers wraps the pair, and
 * createLearningUnit always supplies WordsLessonSession.NO_ID_BOOK.
 */
package city.drill.app.lesson.presenter;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.MergedLessonLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class LessonSettingsPresenter extends MergedLessonLoader<BookItem, WordsLessonSession,
        LessonSessionTask, LessonSessionDefaults> {

    public LessonSettingsPresenter(AppPart settings,
                                   LessonManagerLoader<BookItem, WordsLessonSession> wordsLoader,
                                   LessonPresenter sessionLoader,
                                   ApiRegistry apiRegistry, Moshi retrofit, KeyedCrypto compare,
                                   @ForApplication Context context) {
        // settings is forwarded as the base class's first argument, followed by the result class
        // and the two loaders.
        super(settings,
                LessonSessionDefaults.class,
                wordsLoader,
                sessionLoader,
                apiRegistry,
                retrofit,
                compare,
                context);
    }

    @Override
    protected LessonSessionDefaults mergeManagers(WordsLessonSession lessonTime, LessonSessionTask defaultSessionTask) {
        // The words session comes first and the task second, matching
        // LessonSequencePresenter.createMergedManager.
        return new LessonSessionDefaults(lessonTime, defaultSessionTask);
    }

    @Override
    protected BookItem createLearningUnit() {
        return WordsLessonSession.NO_ID_BOOK;
    }
}
