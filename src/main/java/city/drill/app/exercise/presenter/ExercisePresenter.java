/*
 * Binds the generic ParentLessonManager to TimedCourse lessons for one parent id and adds no
 * behaviour of its own. It passes TimedCourse.class so the base class has the lesson type as a
 * runtime class, because the generic parameter is erased.
 */
package city.drill.app.exercise.presenter;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.lesson.manager.ParentLessonManager;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ExercisePresenter extends ParentLessonManager<TimedCourse> {
    public ExercisePresenter(LessonPresenter component, AppPart repository,
                           @ParentId String parentId, Moshi client, KeyedCrypto scheduler, @ForApplication Context appContext) {
        // The Moshi and KeyedCrypto arguments, despite the names client and scheduler, go on in
        // the order the superclass constructor takes them.
        super(component, repository, TimedCourse.class, parentId, client, scheduler, appContext);
    }
}
