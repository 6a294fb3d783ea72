/*
 * Drives an error report through two stages, PREPARE_REPORT then SEND_REPORT, each handled by a
 * child presenter. prepareAndSendReport loads the prepare stage with an ErrorReport whose
 * description comes from sendingState, and handleOperationRequest then gathers the extra report
 * files plus recordedFiles and hands them to prepareOperation. When preparation succeeds, the
 * recordings are cleared and the send stage is loaded with the prepared file and the report, which
 * sendOperation sends. Outcomes of both stages become HandleReportSent or one of the failure
 * requests, whose results are ignored, while getRecordingFile and onRecordingStarted keep the
 * recordings and their file names in step.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;

import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.binding.StringObservable;
import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.k0.e.a.a.state.OperationWrapper;
import city.drill.app.operation.ResultRequestViewModel;
import city.drill.app.operation.StatefulRequestPresenter;
import city.drill.app.core.storage.file.report.dir.ReportDirectories;
import city.drill.app.report.error.data.ReportFileSubmission;
import city.drill.app.report.error.data.ReportSubmission;
import city.drill.app.report.error.operation.GetExtraReportFilesRequest;
import city.drill.app.report.error.operation.HandleReportPreparationFailed;
import city.drill.app.report.error.operation.HandleReportSendingFailed;
import city.drill.app.report.error.operation.HandleReportSent;
import city.drill.app.report.state.ReportScreenState;
import city.drill.app.report.state.ReportStage;
import city.drill.app.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RetainedFragmentScope
public class ReportErrorViewModel extends StatefulRequestPresenter<ReportScreenState, ReportStage> {

    public StringObservable sendingState = new StringObservable();
    /**
     * Recordings to attach to the next report; filled by onRecordingStarted and emptied once
     * preparation succeeds.
     */
    public List<File> recordedFiles = new ArrayList<>();
    /**
     * Number used in the next recording's file name; it rises with each started recording and
     * returns to 0 together with the list.
     */
    int fileCount = 0;

    PrepareReportPresenter prepareOperation;
    SendReportPresenter sendOperation;

    public ReportErrorViewModel(PrepareReportPresenter prepareOperation, SendReportPresenter sendOperation,
                           @ForApplication Context context) {
        super(context);
        this.prepareOperation = prepareOperation;
        this.sendOperation = sendOperation;

        bindActions();
    }

    private void bindActions() {
        addChild(prepareOperation);
        addChild(sendOperation);
        setupDefaultState();

        // Each screen state change is passed on to the prepare presenter's state.
        addSubscription(getStateObservable().subscribe(prepareOperation.state.asAction()));

        bindOperation(prepareOperation, "Prepare report",
                Result2::isSuccess,Result2::hasData,
                ReportStage.PREPARE_REPORT);
        // Sending counts as successful only with both success and data, and its validator accepts
        // every result.
        bindOperation(sendOperation, "Send report",
                (p)->p.isSuccess() && p.hasData(), (p)-> Boolean.TRUE,
                ReportStage.SEND_REPORT);

    }

    /** The screen starts (and, MAIN being the only state, stays) in MAIN. */
    private void setupDefaultState() {
        setState3(ReportScreenState.MAIN);
    }

    /** Reports a child presenter's results as the outcome of the given stages. */
    protected <T, R> void bindOperation(ResultRequestViewModel<T, R> model, String description,
                                        rx.functions.Func1<Result2<R>, Boolean> status,
                                        rx.functions.Func1<Result2<R>, Boolean> validator,
                                        ReportStage... stages) {
        handleRequestOnly(model, description, status, validator, stages);
    }

    /** Loads the stage with several data items, read back by position (get(0), get(1), ...). */
    public void loadRequestWithData(ActionState request, Object... data) {
        // The cast passes the whole array as one Object instead of spreading it into varargs
        // again.
        loadRequestWithData(request, (Object) data);
    }

    @Override
    protected void handleErrorOperationStatus(OperationOutcome operationStatus, DataStatus ds) {
        Timber.w("handleErrorOperationStatus: operationStatus=%s; dataStatus=%s", operationStatus, ds);
        ReportStage report = (ReportStage)operationStatus.getRequest().getOperation();
        switch (report) {
            case PREPARE_REPORT:
                requestIgnoreResult(new HandleReportPreparationFailed());
                break;
            case SEND_REPORT:
                // A failed send carries a ReportFileSubmission as extra data, which supplies the
                // file and the description for the failure request.
                ReportFileSubmission submission = (ReportFileSubmission)operationStatus.getExtraData().getValue();
                requestIgnoreResult(new HandleReportSendingFailed(submission.file, submission.reportRequest.description));
                break;
        }
    }

    @Override
    protected void handleOkOperationStatus(OperationOutcome operationStatus, DataStatus ds) {
        Timber.d("handleOkOperationStatus: operationStatus=%s; dataStatus=%s", operationStatus, ds);
        ReportStage report = (ReportStage)operationStatus.getRequest().getOperation();
        switch (report) {
            case PREPARE_REPORT:
                // Clean up
                recordedFiles.clear();
                fileCount = 0;
                sendingState.setValue(null);
                Pair<ReportSubmission, File> pair = (Pair<ReportSubmission, File>)operationStatus.getExtraData().getValue();
                // The file goes at position 0 and the report at position 1, matching the get(0)
                // and get(1) reads in handleOperationRequest.
                loadRequestWithData(ReportStage.SEND_REPORT,
                        pair.second, // File
                        pair.first.reportErrorRequest // Report
                );

                break;
            case SEND_REPORT:
                // getLast() reads the ErrorReport, which was loaded as the last data item when
                // this stage was requested.
                requestIgnoreResult(new HandleReportSent((ErrorReport)operationStatus.getRequest().getExtraData().getLast()));
                break;
        }
    }

    @Override
    protected void handleOperationRequest(OperationWrapper operation) {
        Timber.d("handleOperationRequest: %s", operation);
        ReportStage reportCase = (ReportStage)operation.getOperation();
        switch (reportCase) {
            case PREPARE_REPORT:
                ErrorReport request = (ErrorReport)operation.getExtraData().getValue();
                // The fetched list is copied into a new ArrayList before the recordings are added,
                // so the request's own list is left unchanged and the extra files come first.
                bindSingle(
                        request(new GetExtraReportFilesRequest(request))
                                .map(ArrayList::new)
                                .doOnSuccess((l) -> l.addAll(recordedFiles)),
                        (filesList) -> prepareOperation.prepareReport2(filesList, request));
                break;
            case SEND_REPORT:
                File file = (File)operation.getExtraData().get(0);
                ErrorReport reportErrorRequest = (ErrorReport)operation.getExtraData().get(1);
                sendOperation.sendReport2(file, reportErrorRequest);
        }
    }

    public File getRecordingFile() {
        // For example, with fileCount 2 the name is audioreport2.amr in the report directory;
        // without an onRecordingStarted call in between, two calls give the same file.
        return new File(ReportDirectories.getReportDir(getContext()), "audioreport" + fileCount + ".amr");
    }

    public void onRecordingStarted(File recordingFile) {
        Timber.d("onRecordingStarted: %1$s", recordingFile);
        fileCount++;
        recordedFiles.add(recordingFile);
    }

    public void prepareAndSendReport(ErrorReport reportErrorRequest) {
        Timber.d("prepareAndSendReport() called with: reportErrorRequest = %s", reportErrorRequest);
        ReportStage prepareReport = ReportStage.PREPARE_REPORT;
        ErrorReport.ErrorReportBuilder reportBuilder = new ErrorReport.ErrorReportBuilder(reportErrorRequest);
        // The description in the passed report is replaced by the current sendingState value.
        reportBuilder.setDescription(sendingState.getValue());
        loadRequestWithData(prepareReport, reportBuilder.build());
    }

}
