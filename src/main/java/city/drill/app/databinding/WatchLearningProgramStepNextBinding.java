/*
 * Abstract binding for the learning-program next-step item, holding a StepItem for subclasses to
 * bind; the inflate overloads inflate the item layout and return its binding, the short form
 * supplying DataBindingUtil's default component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;

public abstract class WatchLearningProgramStepNextBinding extends ViewDataBinding {

    protected StepItem viewModel;

    protected WatchLearningProgramStepNextBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(StepItem viewModel);

    public static WatchLearningProgramStepNextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WatchLearningProgramStepNextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the item layout by id into root and returns its binding; the
        // cast assumes that binding extends this type.
        return (WatchLearningProgramStepNextBinding) ViewDataBinding.inflateInternal(
                inflater, LayoutIds.item_watch_learning_program_step_next, root, attachToRoot, bindingComponent);
    }

}
