/*
 * Retained-scope hint view model for grammar lessons. It adds no behaviour of its own; it only
 * feeds a HintAutoShowViewModel, the GrammarLessonPresenter, the elapsed-time colour, the learning
 * settings and the application context to HintPresenter.
 */
package city.drill.app.grammar.retained;

import android.content.Context;

import city.drill.app.binding.ObservableValue;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.grammar.presenter.GrammarLessonPresenter;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;

import io.reactivex.Observable;

@RetainedFragmentScope
public class RetainedLessonViewModel extends HintPresenter {
    /**
     * The arguments reach HintPresenter unchanged and in the same order.
     */
    public RetainedLessonViewModel(HintAutoShowViewModel hintProvider, GrammarLessonPresenter presenter,
                                   @LessonElapsedTimeColor ObservableValue<Integer> elapsedTimeColor,
                                   Observable<LearningSettings> learningSettings,
                                   @ForApplication Context context) {
        super(hintProvider, presenter, elapsedTimeColor, learningSettings, context);
    }
}
