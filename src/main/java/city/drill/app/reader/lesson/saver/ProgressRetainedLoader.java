/*
 * Specializes LessonSaver to WordsLessonSession by passing that class to the parent constructor.
 * The user part, parent id, Moshi instance, KeyedCrypto and application context are forwarded as
 * received, and all behavior lives in LessonSaver.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ProgressRetainedLoader extends LessonSaver<WordsLessonSession> {
    public ProgressRetainedLoader(AppPart userId, @ParentId String parentId, Moshi request, KeyedCrypto crypto, @ForApplication Context context) {
        super(userId, WordsLessonSession.class, parentId, request, crypto, context);
    }
}
