/*
 * Gets the next global lesson for a given AppPart and manager class from a LessonPresenter,
 * reusing the GlobalLessonDataLoader base with GlobalLessonResponse as its response type.
 * loadNextLesson is the working path: it asks the presenter for the next lesson task and tags the
 * stream with loadNextGlobalSubLesson. The fetch and parse hooks both throw
 * UnsupportedOperationException, so nothing in this class goes through them.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public class NextGlobalLessonLoader<MANAGER extends AbstractLesson<?, ?, ?, ?, ?>> extends GlobalLessonDataLoader<MANAGER, GlobalLessonResponse> {
    final LessonPresenter lessonRepository;
    final AppPart lessonType;
    /**
     * Kept in this class because loadNextLesson passes it to the presenter. The superclass
     * receives only the response class.
     */
    final Class<MANAGER> managerClass;

    public NextGlobalLessonLoader(LessonPresenter lessonPresenter, AppPart lessonType, Class<MANAGER> managerClass, ApiRegistry apiRegistry, Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(GlobalLessonResponse.class, apiRegistry, alternatives, keyedCrypto, context);
        this.lessonRepository = lessonPresenter;
        this.lessonType = lessonType;
        this.managerClass = managerClass;
    }

    @Override
    public Single<Result2<MANAGER>> loadNextLesson(){
        return lessonRepository.getNextLessonTask(lessonType, managerClass).compose(trackOperation("loadNextGlobalSubLesson"));
    }

    @Override
    protected Single<retrofit2.adapter.rxjava2.Result<GlobalLessonResponse>> fetchLessonGroup(int studyGroupId, String scheduleEventId) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected MANAGER parseLessonResponse(GlobalLessonResponse response) {
        throw new UnsupportedOperationException();
    }
}
