/*
 * Abstract binding for a seek control layout that exposes its six views as public final fields and
 * declares setters for a duration model and a setup presenter. The setters store into the
 * protected fields, which a concrete subclass implements and reads when it binds.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.ui.widget.SeekArc;

public abstract class SeekControlsBinding extends ViewDataBinding {

    public final View root;
    public final ImageView thumbnail;
    public final TextView label;
    public final FrameLayout container;
    public final SeekArc seekArc;
    public final TextView subtitle;
    protected LessonDurationModel stateModel;
    protected LessonSetupPresenter playbackState;


    /**
     * root_ is the layout root handed to ViewDataBinding, and root is a separate child view stored
     * in the public field of the same name.
     */
    protected SeekControlsBinding(Object bindingComponent, View root_, int localFieldsCount
        , View root
        , ImageView thumbnail
        , TextView label
        , FrameLayout container
        , SeekArc seekArc
        , TextView subtitle
        ) {
        super(bindingComponent, root_, localFieldsCount);
        this.root = root;
        this.thumbnail = thumbnail;
        this.label = label;
        this.container = container;
        this.seekArc = seekArc;
        this.subtitle = subtitle;
    }

    /**
     * Concrete subclasses store the model in stateModel and are expected to schedule a rebind.
     */
    public abstract void setStateModel(LessonDurationModel stateModel);

    public abstract void setPlaybackState(LessonSetupPresenter playbackState);

}
