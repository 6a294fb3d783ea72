/*
 * Specializes LessonSaver to LessonSessionTask by passing that class to the parent constructor,
 * with the remaining arguments forwarded as received; ReadingProgressLoader takes an instance of
 * it as its task saver.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.feature.learning.words.core.session.LessonSessionTask;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class VocabRetainedLoader extends LessonSaver<LessonSessionTask> {
    public VocabRetainedLoader(AppPart userId, @ParentId String parentId, Moshi request, KeyedCrypto crypto, @ForApplication Context context) {
        super(userId, LessonSessionTask.class, parentId, request, crypto, context);
    }
}
