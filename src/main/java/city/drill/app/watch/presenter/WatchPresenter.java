package city.drill.app.watch.presenter;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.lesson.results2.LessonResultSender;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Saves watch lesson results of a shell task through the LessonPresenter, which completes the
 * task; those of a lesson opened from the part, with no task, are sent as LessonResultSender sends
 * them. It carries no scope annotation, so each injection can produce a new instance.
 */
public class WatchPresenter extends LessonResultSender {
    final LessonPresenter syncApi;
    final AppPart resultStore;

    public WatchPresenter(LessonPresenter component, AppPart repository,
                          ApiRegistry lessonLoader, Moshi client,
                          KeyedCrypto scheduler,
                          @ForApplication Context appContext){
        super(repository, lessonLoader, client, scheduler, appContext);
        this.syncApi = component;
        this.resultStore = repository;
    }

    /**
     * A task's results go to completeLesson, tracked as "sendLessonSubResults".
     */
    @Override
    public Single<Result2<Boolean>> loadData(WatchLessonResults data) {
        return syncApi.getLessonTask(resultStore, LessonSource.class).flatMap(current -> current.isOk() && current.getData().getTask() == null
                ? super.loadData(data)
                : syncApi.completeLesson(resultStore, data).compose(trackLoading("sendLessonSubResults")));
    }
}
