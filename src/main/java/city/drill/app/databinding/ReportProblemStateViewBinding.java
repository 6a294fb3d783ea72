/*
 * Abstract binding for the report-problem state layout, holding a ReportErrorViewModel for
 * subclasses to bind; the static inflate methods inflate that layout and return its binding, the
 * three-argument form supplying DataBindingUtil's default component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

public abstract class ReportProblemStateViewBinding extends ViewDataBinding {

    protected ReportErrorViewModel viewModel;

    protected ReportProblemStateViewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setViewModel(ReportErrorViewModel viewModel);

    public static ReportProblemStateViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReportProblemStateViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the layout by id into root and returns the binding created for
        // it; the cast assumes that binding is a subclass of this type.
        return (ReportProblemStateViewBinding) ViewDataBinding.inflateInternal(
                inflater, LayoutIds.report_problem_state_view, root, attachToRoot, bindingComponent);
    }

}
