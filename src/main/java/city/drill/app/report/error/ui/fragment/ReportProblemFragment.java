package city.drill.app.report.error.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.ReportProblemViewBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment2;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

/**
 * The problem report dialog: the user describes the problem, may record a voice note (the record
 * view model) and sends the report (the report view model); closing dismisses it.
 */
public class ReportProblemFragment extends ClosableDialogFragment2<ReportProblemViewBinding, ReportErrorRecordViewModel> {

    ReportErrorViewModel reportViewModel;
    ReportErrorRecordViewModel recordViewModel;

    public ReportProblemFragment() {
        super("ReportProblem");
    }

    /** Set by the activity component before the view is created. */
    public void setViewModels(ReportErrorViewModel reportViewModel, ReportErrorRecordViewModel recordViewModel) {
        this.reportViewModel = reportViewModel;
        this.recordViewModel = recordViewModel;
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.report_problem_view;
    }

    @Override
    public ReportErrorRecordViewModel getViewModel() {
        return recordViewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().setFirstViewModel(reportViewModel);
        getBinding().setSecondViewModel(recordViewModel);
    }

    @Override
    public void onDestroyView() {
        getBinding().setFirstViewModel(null);
        getBinding().setSecondViewModel(null);
        super.onDestroyView();
    }

    public interface Injector {
        void inject(ReportProblemFragment fragment);
    }

    /** The same injector under the name some activity components use. */
    public interface ReportProblemInjector extends Injector {
    }
}
