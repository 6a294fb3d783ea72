/*
 * Abstract binding base for a toolbar with back and help image buttons, a title, a spacer and a
 * divider. It takes three variables, a HintPresenter, a LessonViewModel and a
 * LessonTimerPresenter, each set through its own abstract method, and it has no inflate helpers.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarActionsBinding extends ViewDataBinding {
    public final android.widget.ImageButton backButton;
    public final android.widget.ImageButton helpButton;
    public final android.widget.Space spacer;
    public final android.view.View divider;
    public final android.widget.TextView titleText;
    protected city.drill.app.hint.presenter.HintPresenter mViewModel;
    protected city.drill.app.lesson.presenter3.LessonViewModel mLessonViewModel;
    protected city.drill.app.lesson.presenter3.LessonTimerPresenter mTimerViewModel;

    /**
     * The views arrive already mapped from the concrete subclass's constructor; this base only
     * stores them.
     */
    protected ToolbarActionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton backButton
        , android.widget.ImageButton helpButton
        , android.widget.Space spacer
        , android.view.View divider
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.helpButton = helpButton;
        this.spacer = spacer;
        this.divider = divider;
        this.titleText = titleText;
    }
    public abstract void setViewModel(city.drill.app.hint.presenter.HintPresenter ViewModel);
    public abstract void setLessonViewModel(city.drill.app.lesson.presenter3.LessonViewModel LessonViewModel);
    public abstract void setTimerPresenter(city.drill.app.lesson.presenter3.LessonTimerPresenter TimerPresenter);
}
