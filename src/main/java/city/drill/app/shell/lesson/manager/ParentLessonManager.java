/*
 * Routes saves of a lesson manager state to a LessonPresenter by overriding saveLesson of
 * LessonSaver. saveLesson forwards the AppPart, the manager and the inherited model class to
 * updateLessonState, and tags the stream with saveGlobalSubLesson. The Boolean in the Result2
 * comes from the presenter.
 */
package city.drill.app.shell.lesson.manager;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public class ParentLessonManager<MANAGER extends AbstractLesson> extends LessonSaver<MANAGER> {
    final LessonPresenter lessonRepository;
    final AppPart lessonType;

    /**
     * The parentId goes only to the superclass. lessonType is also kept in this class because
     * saveLesson needs it.
     */
    public ParentLessonManager(LessonPresenter lessonPresenter, AppPart lessonType, Class<MANAGER> managerClass, @ParentId String parentId, Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(lessonType, managerClass, parentId, alternatives, keyedCrypto, context);
        this.lessonRepository = lessonPresenter;
        this.lessonType = lessonType;
    }

    @Override
    public Single<Result2<Boolean>> saveLesson(MANAGER manager) {
        return lessonRepository.updateLessonState(lessonType, manager, getModelClass()).compose(trackOperation("saveGlobalSubLesson"));
    }
}
