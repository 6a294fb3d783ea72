package city.drill.app.playback.viewmodel;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.data.api.ResultPredicates;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.report.error.data.ReportFileSubmission;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.util.ApiResultHelper;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.StorageFiles;
import city.drill.app.operation.ServiceViewModel;

import f.g.a.y;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import p.p.f_2;

import q.a.c;

import retrofit2.adapter.rxjava.Result;

/**
 * Uploads a prepared report file as multipart data and splits results by success.
 */
public class SendReportPresenter extends ServiceViewModel<ReportFileSubmission, ReportFileSubmission> {
    /**
     * Maps one submission to an upload; progress callbacks update the status message with the
     * percent.
     */
    private final f_2<ReportFileSubmission, p.f_2<Result<String>>> sendSource = request -> {
        Map<String, RequestBody> logFileMap = new HashMap<>();

        RequestBody logFileBody = city.drill.app.util.http.FileRequestBodies.fromFile(
            MediaType.parse(StorageFiles.getMimeType(request.file.getName())),
            request.file,
            (bytesWritten, percent) -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_SENDING_ERROR_REPORT_PERCENT, percent))
        );
        // The quotes inside the key inject a filename into the part header, so the file name must
        // not contain quote characters.
        logFileMap.put("reportFile\"; filename=\"" + request.file.getName(), logFileBody);

        return createService(ApiService.class)
            .reportError(
                RequestBody.create(MediaType.parse("application/json"), getSchedulers().c(ErrorReport.class).j(request.reportRequest)),
                RequestBody.create(MediaType.parse("text/plain"), request.reportRequest.description),
                RequestBody.create(MediaType.parse("text/plain"), request.reportRequest.errorReportType.toString()),
                logFileMap)
            .r(ApiResultHelper.retryErrorResultsSingle(2))
            .W0(p.u.a.c());
    };

    public SendReportPresenter(ApiRegistry app, y schedulers, KeyedCrypto errorHandler, @ForApplication Context context) {
        super(app, schedulers, errorHandler, context);
        bindActions();
    }

    private void bindActions() {
        // L0 shares one upload per request between both subscribers below; without it each would
        // send the report again.
        p.f_2<Pair<ReportFileSubmission, Result<String>>> reportPairResult = dataStream()
            .T(request -> p.f_2.g0(request).T(sendSource)
                .n0(result -> new Pair<>(request, result)))
            .x0(p.n.b.a.c())
            .L0();

        addSubscription(
            reportPairResult
                .Q(ResultPredicates.pairSuccessPredicate())
                .n0(ResultPredicates.pairFirstOutcomeMapper())
                .M(trigger -> loadingState.m(false))
                .R0(resultObserver())
        );

        // Non-success results are mapped to an error outcome named after the send operation.
        addSubscription(
            reportPairResult
                .Q(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
                .M(trigger -> loadingState.m(false))
                .n0(ResultPredicates.pairOutcomeMapper(getAppContext().getString(Strings.operation_send_error_report), getAppContext()))
                .R0(resultObserver())
        );
    }


    public void sendReport2(File file, ErrorReport reportErrorRequest) {
        c.a("sendReport() called with: reportFile = %s; reportErrorRequest = %s", file, reportErrorRequest);
        submitRequest(new ReportFileSubmission(file, reportErrorRequest), MessageAccessor.getMessage(PromptId.STATUS_SENDING_ERROR_REPORT));
    }
}
