/*
 * Abstract base for a progress view. It exposes the title view, title text, progress bar and
 * status text, holds the timer and detail models that subclasses read, and declares setters for
 * three models that subclasses implement.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public abstract class ProgressBinding2 extends ViewDataBinding {

    /**
     * setLessonModel has no matching field here, so a subclass has to keep that model itself.
     */
    protected LessonTimerPresenter mainModel;
    protected LessonViewModel detailModel;

    public final View titleView;
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final TextView statusText;

    /** The first view under the name ProgressInfoBinding reads it by. */
    public final View overlay;

    protected ProgressBinding2(Object bindingComponent, View root, int localFieldId, View titleView, TextView titleText, ProgressBar progressBar, TextView statusText) {
        super(bindingComponent, root, localFieldId);
        this.titleView = titleView;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.statusText = statusText;
        // overlay refers to the same view object as titleView, not to a separate view.
        this.overlay = titleView;
    }

    public abstract void setLessonModel(HintPresenter lessonModel);

    public abstract void setDetailModel(LessonViewModel detailModel);

    public abstract void setMainModel(LessonTimerPresenter mainModel);
}
