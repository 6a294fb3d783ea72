/*
 * Subclass of HintPresenter that adds no behaviour. Its constructor only forwards the auto-show
 * view model, a LessonPresenter, the color value tagged @LessonElapsedTimeColor, the
 * LearningSettings stream and the application context to HintPresenter, in that order, so all it
 * does comes from the base class.
 */
package city.drill.app.lesson.timer.di;

import android.content.Context;

import city.drill.app.binding.ObservableValue;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.main.di.LessonPresenter;

import io.reactivex.Observable;

@RetainedFragmentScope
public class LessonElapsedTimePresenter extends HintPresenter {

    public LessonElapsedTimePresenter(
            HintAutoShowViewModel autoShowViewModel, LessonPresenter hintManager,
            @LessonElapsedTimeColor ObservableValue<Integer> lessonElapsedTimeColor,
            Observable<LearningSettings> learningSettingsSource,
            @ForApplication Context context
    ) {
        super(
                autoShowViewModel, hintManager, lessonElapsedTimeColor, learningSettingsSource,
                context
        );
    }

}
