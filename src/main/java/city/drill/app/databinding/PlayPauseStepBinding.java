package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.R;
import city.drill.app.screens.learning.program.steps.items.viewmodel.ActionStepItem;

/**
 * Base binding for a play or pause step item with a single image button.
 */
public abstract class PlayPauseStepBinding extends ViewDataBinding {
    protected ActionStepItem viewModel;
    public final ImageButton button;
    /** The same button under the name PlayButtonBinding reads it by. */
    public final ImageButton playPauseButton;

    protected PlayPauseStepBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final ImageButton button) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.playPauseButton = button;
    }
    /**
     * Inflate a binding with your own LayoutInflater.
     *
     * @param inflater  A LayoutInflater that will be used to inflate the view.
     * @param root      The root view that this will attach to eventually, or a placemarker.
     * @param attachToRoot   If true, this will be attached to the given parent.
     * @return A generated binding for a new inflated view.
     */
    public static PlayPauseStepBinding inflate(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        // Uses the default data binding component.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PlayPauseStepBinding inflateWithComponent(final LayoutInflater inflater,
            final ViewGroup root, final boolean attachToRoot, final Object undefined) {
        // Inflates the play or pause step item layout and returns its binding.
        return ViewDataBinding.<PlayPauseStepBinding>inflateInternal(inflater,
                R.layout.item_watch_learning_program_step_play_pause, root, attachToRoot, undefined);
    }

    /**
     * The concrete binding maps the step item onto the button.
     */
    public abstract void setViewModel(ActionStepItem PathSideMenu);

}
