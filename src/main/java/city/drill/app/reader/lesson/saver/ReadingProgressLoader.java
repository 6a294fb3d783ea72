/*
 * Configures LocalLessonSaver for book lessons, using BookItem, WordsLessonSession,
 * LessonSessionTask and LessonSessionDefaults as its type arguments.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.save.LocalLessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * Saves lesson progress locally.
 */
@RetainedFragmentScope
public class ReadingProgressLoader extends LocalLessonSaver<BookItem, WordsLessonSession, LessonSessionTask, LessonSessionDefaults> {
    /**
     * Needs two saver instances: sessionLoader, typed for WordsLessonSession, and taskLoader, a
     * VocabRetainedLoader for LessonSessionTask. Both go to the parent together with the shared
     * user part, parent id, Moshi, crypto and context.
     */
    public ReadingProgressLoader(AppPart userId, @ParentId String parentId, LessonSaver<WordsLessonSession> sessionLoader, VocabRetainedLoader taskLoader, Moshi request, KeyedCrypto crypto, @ForApplication Context context) {
        super(userId, parentId, sessionLoader, taskLoader, request, crypto, context);
    }
}
