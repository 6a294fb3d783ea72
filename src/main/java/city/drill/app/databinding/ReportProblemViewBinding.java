/*
 * Abstract binding base for the report_problem_view layout. It holds close, cancel and confirm
 * buttons and a divider, and takes two separate view models, a ReportErrorViewModel and a
 * ReportErrorRecordViewModel, each through its own abstract setter. The inflate overloads create
 * it through inflateInternal; the short form uses the default binding component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ReportProblemViewBinding extends ViewDataBinding {
    public final android.widget.ImageButton closeButton;
    public final android.view.View dividerView;
    public final android.widget.Button cancelButton;
    public final android.widget.Button confirmButton;
    /**
     * These are two independent slots, each with its own setter below.
     */
    protected city.drill.app.playback.viewmodel.ReportErrorViewModel firstViewModel;
    protected city.drill.app.playback.viewmodel.ReportErrorRecordViewModel secondViewModel;

    protected ReportProblemViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton closeButton
        , android.view.View dividerView
        , android.widget.Button cancelButton
        , android.widget.Button confirmButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.dividerView = dividerView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
    public abstract void setSecondViewModel(city.drill.app.playback.viewmodel.ReportErrorRecordViewModel SecondViewModel);
    public abstract void setFirstViewModel(city.drill.app.playback.viewmodel.ReportErrorViewModel FirstViewModel);

    public static ReportProblemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReportProblemViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Returns the concrete subclass instance that inflateInternal creates for this layout id,
        // typed as this abstract base.
        return ViewDataBinding.<ReportProblemViewBinding>inflateInternal(inflater, city.drill.app.LayoutIds.report_problem_view, root, attachToRoot, component);
    }
}
