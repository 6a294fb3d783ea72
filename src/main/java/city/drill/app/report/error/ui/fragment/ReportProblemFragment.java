package city.drill.app.report.error.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import city.drill.app.LayoutIds;
import city.drill.app.action.model.Action;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.databinding.ReportProblemViewBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment2;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

import java.io.File;

/**
 * The problem report dialog: the user describes the problem, may record a voice note (the record
 * view model) and sends the report (the report view model); closing dismisses it.
 */
public class ReportProblemFragment extends ClosableDialogFragment2<ReportProblemViewBinding, ReportErrorRecordViewModel> {

    ReportErrorViewModel reportViewModel;
    ReportErrorRecordViewModel recordViewModel;
    /** What is reported (part, kind); the typed description is added when it is sent. */
    ErrorReport report;

    public ReportProblemFragment() {
        super("ReportProblem");
    }

    /** Set by the activity component before the view is created. */
    public void setViewModels(ReportErrorViewModel reportViewModel, ReportErrorRecordViewModel recordViewModel) {
        this.reportViewModel = reportViewModel;
        this.recordViewModel = recordViewModel;
    }

    public void setReport(ErrorReport report) {
        this.report = report;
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

    /**
     * Send asks for a description first, then hands the report to the report view model and closes;
     * each started recording joins the report.
     */
    @Override
    public boolean handleAction2(Action action) {
        if (action.getActionType() instanceof ReportErrorRecordViewModel.ReportErrorAction) {
            switch ((ReportErrorRecordViewModel.ReportErrorAction) action.getActionType()) {
                case SEND_REPORT:
                    if (TextUtils.isEmpty(reportViewModel.sendingState.getValue())) {
                        showNotification(MessageAccessor.getSpannedMessage(PromptId.ACTION_COMMON_PLEASE_SPECIFY,
                                MessageAccessor.getMessage(PromptId.ACTION_REPORT_PROBLEM_INPUT_PROBLEM_DESCRIPTION)));
                    } else {
                        reportViewModel.prepareAndSendReport(report);
                        dismiss();
                    }
                    return true;
                case RECORDING_STARTED_NOTIFICATION:
                    reportViewModel.onRecordingStarted((File) action.getExtraData().get(0));
                    return true;
                case RECORDING_ERROR_NOTIFICATION:
                    showNotification((CharSequence) action.getExtraData().get(0));
                    return true;
            }
        }
        return super.handleAction2(action);
    }

    private void showNotification(CharSequence message) {
        bindMaybe(ShowNotificationMessageRequest.showDialog(new ShowNotificationMessageRequest(message), this), ok -> { });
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
