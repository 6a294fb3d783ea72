/*
 * Adapts LessonManagerLoader so that lesson data comes from a LessonPresenter. loadWatchLesson
 * asks the presenter for the lesson task of the stored AppPart and manager class, and tags the
 * stream with the operation name loadCurrentGlobalSubLesson. processManager casts each unit to
 * MANAGER and hands it to loadGlobalLesson. Both per-unit hooks, loadLessonForUnit and
 * loadGlobalLesson, throw UnsupportedOperationException here, so a subclass must override
 * loadGlobalLesson before processManager can return a result.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class BaseGlobalLessonManager<LEARNING_UNIT extends LearningUnit,MANAGER extends AbstractLesson> extends LessonManagerLoader {
    final LessonPresenter lessonRepository;
    final AppPart lessonType;

    /**
     * The presenter and the AppPart are kept in fields as well as passed to the superclass,
     * because loadWatchLesson needs both.
     */
    public BaseGlobalLessonManager(LessonPresenter lessonPresenter, AppPart appPart, Class<MANAGER> managerClass, ApiRegistry apiRegistry, Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(appPart, managerClass, apiRegistry, alternatives, keyedCrypto, context);
        lessonRepository = lessonPresenter;
        lessonType = appPart;
    }
    @Override
    protected Single loadLessonForUnit(LearningUnit lessonTimingManager) {
        throw new UnsupportedOperationException();
    }
    @Override
    public Single loadWatchLesson(LearningUnit lessonTimingManager){
        return lessonRepository.getLessonTask(lessonType, getManagerClass()).compose(trackOperation("loadCurrentGlobalSubLesson"));
    }

    protected Maybe<Result2<MANAGER>> loadGlobalLesson(MANAGER manager) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Maybe processManager(AbstractStoppableLearningUnit lessonTimingManager) {
        return loadGlobalLesson((MANAGER)lessonTimingManager);
    }
}
