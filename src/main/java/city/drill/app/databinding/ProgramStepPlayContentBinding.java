/*
 * Abstract binding base for the item_watch_learning_program_step_play_content layout. It keeps
 * title and subtitle TextViews, a protected PlaybackItem slot and an abstract setStepContent for
 * the concrete subclass. Its inflate overloads delegate to inflateInternal; the short one uses the
 * default binding component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ProgramStepPlayContentBinding extends ViewDataBinding {
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    protected city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem stepContent;

    /**
     * The Space view is accepted but kept in no field, so only the two text views are reachable
     * from this class.
     */
    protected ProgramStepPlayContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.Space space
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    /**
     * stepContent above is protected, so the subclass that implements this setter can keep the
     * item there.
     */
    public abstract void setStepContent(city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem StepContent);

    public static ProgramStepPlayContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProgramStepPlayContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ProgramStepPlayContentBinding>inflateInternal(inflater, city.drill.app.LayoutIds.item_watch_learning_program_step_play_content, root, attachToRoot, component);
    }
}
