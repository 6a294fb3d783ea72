/*
 * Binds ParentLessonManager to TimedCourse content. The constructor only forwards its dependencies
 * to the base class, passing TimedCourse.class along with them, together with the parent id
 * supplied under @ParentId.
 */
package city.drill.app.words.parent;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.lesson.manager.ParentLessonManager;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ParentLessonLoader extends ParentLessonManager<TimedCourse> {

    public ParentLessonLoader(
            LessonPresenter lessonPresenter,
            AppPart dataManager,
            @ParentId String parentId,
            Moshi alternativesContainer,
            KeyedCrypto _crypto,
            @ForApplication Context _context
    ) {
        // The base call uses a different argument order from this constructor: the class token
        // goes third and the parent id fourth, ahead of Moshi, crypto and context.
        super(lessonPresenter, dataManager, TimedCourse.class, parentId, alternativesContainer, _crypto, _context);
    }
}
