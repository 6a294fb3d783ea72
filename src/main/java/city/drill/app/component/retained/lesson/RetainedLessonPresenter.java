/*
 * Specialises HintPresenter for the retained-fragment scope, adding only a constructor that
 * forwards its five inputs, the shared LessonPresenter among them, to the superclass.
 */
package city.drill.app.component.retained.lesson;

import android.content.Context;

import city.drill.app.component.lesson.LessonPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.binding.ObservableValue;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;

import io.reactivex.Observable;

@RetainedFragmentScope
public class RetainedLessonPresenter extends HintPresenter {

    public RetainedLessonPresenter(HintAutoShowViewModel state,
                                   LessonPresenter lessonPresenter,
                                   @LessonElapsedTimeColor ObservableValue<Integer> levelColor,
                                   Observable<LearningSettings> settingsObservable,
                                   @ForApplication Context context) {
        super(state, lessonPresenter, levelColor, settingsObservable, context);
    }
}
