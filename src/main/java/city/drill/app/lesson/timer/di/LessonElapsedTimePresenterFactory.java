/*
 * Builds LessonElapsedTimePresenter instances from five a<T> holders. The constructor and create()
 * only store them; each get() reads all five in the presenter's constructor order and returns a
 * new presenter.
 */
package city.drill.app.lesson.timer.di;

import android.content.Context;

import city.drill.app.binding.ObservableValue;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.lesson.main.di.LessonPresenter;

import g.c.c;

import io.reactivex.Observable;

import k.a.a;

public final class LessonElapsedTimePresenterFactory
        implements c<LessonElapsedTimePresenter> {

    /**
     * Supplies the HintAutoShowViewModel passed first.
     */
    private final a<HintAutoShowViewModel> courseProvider;
    private final a<LessonPresenter> lessonProvider;
    private final a<ObservableValue<Integer>> wrongWordColorProvider;
    /**
     * Source of the LearningSettings stream passed fourth.
     */
    private final a<Observable<LearningSettings>> lessonTypeProvider;
    private final a<Context> contextProvider;

    public LessonElapsedTimePresenterFactory(
            a<HintAutoShowViewModel> courseProvider,
            a<LessonPresenter> lessonProvider,
            a<ObservableValue<Integer>> wrongWordColorProvider,
            a<Observable<LearningSettings>> lessonTypeProvider,
            a<Context> contextProvider
    ) {
        this.courseProvider = courseProvider;
        this.lessonProvider = lessonProvider;
        this.wrongWordColorProvider = wrongWordColorProvider;
        this.lessonTypeProvider = lessonTypeProvider;
        this.contextProvider = contextProvider;
    }

    public static LessonElapsedTimePresenterFactory create(
            a<HintAutoShowViewModel> courseProvider,
            a<LessonPresenter> lessonProvider,
            a<ObservableValue<Integer>> wrongWordColorProvider,
            a<Observable<LearningSettings>> lessonTypeProvider,
            a<Context> contextProvider
    ) {
        // Arguments pass through unchanged; each call returns a new factory.
        return new LessonElapsedTimePresenterFactory(
                courseProvider, lessonProvider, wrongWordColorProvider, lessonTypeProvider, contextProvider
        );
    }

    @Override
    public LessonElapsedTimePresenter get() {
        // Reads each holder on every call, so two calls give two presenters that share only what
        // the holders return.
        return new LessonElapsedTimePresenter(
                courseProvider.get(), lessonProvider.get(), wrongWordColorProvider.get(),
                lessonTypeProvider.get(), contextProvider.get()
        );
    }
}
