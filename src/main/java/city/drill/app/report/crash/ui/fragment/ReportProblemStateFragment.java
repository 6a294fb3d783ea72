package city.drill.app.report.crash.ui.fragment;

import android.os.Bundle;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.ReportProblemStateViewBinding;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

/**
 * Shows how sending a problem report goes (preparing, sending, sent or failed), read from the
 * report view model; closing it leaves the screen.
 */
public class ReportProblemStateFragment extends ClosableFragment<ReportProblemStateViewBinding, ReportErrorViewModel> {

    ReportErrorViewModel viewModel;

    public ReportProblemStateFragment() {
        super("ReportProblemState");
    }

    /** Set by the activity component before the view is created. */
    public void setViewModel(ReportErrorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.report_problem_state_view;
    }

    @Override
    public ReportErrorViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBinding().setViewModel(viewModel);
    }

    @Override
    public void onDestroyView() {
        getBinding().setViewModel(null);
        super.onDestroyView();
    }

    public interface Injector {
        void inject(ReportProblemStateFragment fragment);
    }

    /** The same injector under the name some activity components use. */
    public interface ReportProblemStateInjector extends Injector {
    }
}
