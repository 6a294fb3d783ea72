/*
 * Holds the binding for a previous-step list item, with no view references, only a protected step
 * item model that subclasses set through setItem; the static inflate methods build it from the
 * item_watch_learning_program_step_previous layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;

public abstract class PreviousStepBinding extends ViewDataBinding {
    protected StepItem mViewModel;

    protected PreviousStepBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static PreviousStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PreviousStepBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                              Object bindingComponent) {
        // Inflates the item layout under root, attaching only when attachToRoot is true, and casts
        // the resulting binding to this type.
        return (PreviousStepBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.item_watch_learning_program_step_previous, root, attachToRoot, bindingComponent);
    }

    public abstract void setItem(StepItem item);
}
