/*
 * Fixes ParentLessonManager to TimedCourse and passes TimedCourse.class, so the superclass gets
 * the class object as well as the type argument. Instances carry the RetainedFragmentScope
 * annotation.
 */
package city.drill.app.presentation.parentid;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.lesson.manager.ParentLessonManager;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ParentIdPresenter extends ParentLessonManager<TimedCourse> {

    /**
     * The String must come from a binding qualified with ParentId. TimedCourse.class is inserted
     * third, between repository and parentId, to fit the superclass constructor order.
     */
    public ParentIdPresenter(LessonPresenter lessonPresenter, AppPart repository, @ParentId String parentId, Moshi auth, KeyedCrypto logger, @ForApplication Context context) {
        super(lessonPresenter, repository, TimedCourse.class, parentId, auth, logger, context);
    }

}
