/*
 * Abstract binding for the report-problem recording item layout. It carries a
 * ReportErrorPlaybackViewModel variable that a concrete subclass binds through setViewModel. The
 * static inflate overloads create the binding from that layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.playback.viewmodel.ReportErrorPlaybackViewModel;

public abstract class ReportProblemItemBinding extends ViewDataBinding {

    protected ReportErrorPlaybackViewModel viewModel;

    protected ReportProblemItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(ReportErrorPlaybackViewModel viewModel);

    public static ReportProblemItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ReportProblemItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates report_problem_recording_item_view and returns the binding
        // class mapped to it. The cast throws ClassCastException if that class does not extend
        // this type.
        return (ReportProblemItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.report_problem_recording_item_view, root, attachToRoot, component);
    }
}
