/*
 * Uploads a prepared report zip with its ErrorReport and reports the outcome. sendReport2 submits
 * a ReportFileSubmission, and bindActions takes each one from dataStream. It runs sendSource to
 * build and send a multipart request off the main thread, then pairs the response with its
 * request. The shared stream splits: successes map back to their submission, failures to an
 * outcome message naming the send operation, and both end the loading state and go to
 * resultObserver.
 */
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

import com.squareup.moshi.Moshi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import rx.functions.Func1;

import timber.log.Timber;

import retrofit2.adapter.rxjava.Result;

public class SendReportPresenter extends ServiceViewModel<ReportFileSubmission, ReportFileSubmission> {
    private final Func1<ReportFileSubmission, rx.Observable<Result<String>>> sendSource = request -> {
        Map<String, RequestBody> logFileMap = new HashMap<>();

        // The progress callback fires while the body is written and shows the percent in
        // statusText.
        RequestBody logFileBody = city.drill.app.util.http.FileRequestBodies.fromFile(
            MediaType.parse(StorageFiles.getMimeType(request.file.getName())),
            request.file,
            (bytesWritten, percent) -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_SENDING_ERROR_REPORT_PERCENT, percent))
        );
        // In a multipart part map the key is written as name="KEY", so for report.zip this key
        // yields name="reportFile"; filename="report.zip" in the part header.
        logFileMap.put("reportFile\"; filename=\"" + request.file.getName(), logFileBody);

        // Moshi serialises the whole ErrorReport as JSON, while the description and type also go
        // as separate text parts. subscribeOn puts the call on the io scheduler.
        return createService(ApiService.class)
            .reportError(
                RequestBody.create(MediaType.parse("application/json"), getSchedulers().adapter(ErrorReport.class).toJson(request.reportRequest)),
                RequestBody.create(MediaType.parse("text/plain"), request.reportRequest.description),
                RequestBody.create(MediaType.parse("text/plain"), request.reportRequest.errorReportType.toString()),
                logFileMap)
            .compose(ApiResultHelper.retryErrorResultsSingle(2))
            .subscribeOn(rx.schedulers.Schedulers.io());
    };

    public SendReportPresenter(ApiRegistry app, Moshi schedulers, KeyedCrypto errorHandler, @ForApplication Context context) {
        super(app, schedulers, errorHandler, context);
        bindActions();
    }

    private void bindActions() {
        // share() shares one upload per request between both subscribers below; without it each would
        // send the report again.
        rx.Observable<Pair<ReportFileSubmission, Result<String>>> reportPairResult = dataStream()
            .flatMap(request -> rx.Observable.just(request).flatMap(sendSource)
                .map(result -> new Pair<>(request, result)))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .share();

        // Success branch: each good result is mapped back to its submission and passed to
        // resultObserver once loading is switched off.
        addSubscription(
            reportPairResult
                .filter(ResultPredicates.pairSuccessPredicate())
                .map(ResultPredicates.pairFirstOutcomeMapper())
                .doOnNext(trigger -> loadingState.m(false))
                .subscribe(resultObserver())
        );

        // Failure branch: results that fail the success predicate become an outcome built from the
        // send-error-report operation name and the app context.
        addSubscription(
            reportPairResult
                .filter(PredicateUtils.negate(ResultPredicates.pairSuccessPredicate()))
                .doOnNext(trigger -> loadingState.m(false))
                .map(ResultPredicates.pairOutcomeMapper(getAppContext().getString(Strings.operation_send_error_report), getAppContext()))
                .subscribe(resultObserver())
        );
    }


    public void sendReport2(File file, ErrorReport reportErrorRequest) {
        Timber.d("sendReport() called with: reportFile = %s; reportErrorRequest = %s", file, reportErrorRequest);
        // The submission is pushed with a sending status message; the outcome comes back through
        // resultObserver.
        submitRequest(new ReportFileSubmission(file, reportErrorRequest), MessageAccessor.getMessage(PromptId.STATUS_SENDING_ERROR_REPORT));
    }
}
