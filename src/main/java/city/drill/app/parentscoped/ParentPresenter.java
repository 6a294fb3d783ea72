/*
 * Binds the generic ParentLessonManager to LessonSource lessons for one parent id with no added
 * behaviour, matching ExercisePresenter except for the lesson type. LessonSource.class is passed
 * so the base class has that type as a runtime class, because the generic parameter is erased.
 */
package city.drill.app.parentscoped;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.lesson.manager.ParentLessonManager;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ParentPresenter extends ParentLessonManager<LessonSource> {
    public ParentPresenter(LessonPresenter component, AppPart repository, @ParentId String parentId, Moshi client, KeyedCrypto scheduler, @ForApplication Context appContext) {
        super(component, repository, LessonSource.class, parentId, client, scheduler, appContext);
    }
}
