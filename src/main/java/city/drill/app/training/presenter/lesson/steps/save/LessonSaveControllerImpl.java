/*
 * Concrete LessonSaver for TimedCourse. Its constructor forwards connection, parent id, Moshi,
 * KeyedCrypto and context to the superclass and inserts TimedCourse.class after connection.
 */
package city.drill.app.training.presenter.lesson.steps.save;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class LessonSaveControllerImpl extends LessonSaver<TimedCourse> {
    public LessonSaveControllerImpl(AppPart connection,
                                    @ParentId String parentId,
                                    Moshi session,
                                    KeyedCrypto cacheCurlsTransformer,
                                    @ForApplication Context context) {
        // The class argument has to match the type parameter TimedCourse, and in the superclass
        // call it sits between connection and parentId.
        super(connection, TimedCourse.class, parentId, session, cacheCurlsTransformer, context);
    }
}
