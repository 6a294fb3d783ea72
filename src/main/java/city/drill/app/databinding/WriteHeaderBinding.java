/*
 * Abstract binding for a header with an image, a divider and two spacers, holding a lesson-state
 * presenter that a subclass's setLessonState stores and binds.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class WriteHeaderBinding extends ViewDataBinding {
    public final ImageView image;
    public final Space spacer;
    public final View divider;
    public final Space bottomSpacer;
    /**
     * Value last given to setLessonState, read by the subclass when it executes its bindings.
     */
    protected HintPresenter lessonState;

    protected WriteHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, Space spacer, View divider, Space bottomSpacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.spacer = spacer;
        this.divider = divider;
        this.bottomSpacer = bottomSpacer;
    }

    public abstract void setLessonState(HintPresenter lessonState);
}
