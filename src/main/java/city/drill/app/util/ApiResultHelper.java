/*
 * Adapts Retrofit responses and RxJava streams into the app's result types. The retry transformers
 * resubscribe to an upstream call a bounded number of times. The download transformer copies a
 * successful body to a temp file and renames it into place. buildFailureResult turns either a
 * thrown error or a non-success Response into a Result2 carrying a localized message and a
 * DataStatus. The Result-based retry helpers first turn error Results into stream errors so retry
 * can see them, then fold the last error back into an error Result, so subscribers get a value
 * instead of onError.
 */
package city.drill.app.util;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okio.Source;
import okio.BufferedSink;
import okio.Okio;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;

public class ApiResultHelper {

    /**
     * Attempt to read error body out of response
     * @param response response
     * @return error body or null if not provided
     */
    public static String readErrorBody(Response<?> response) {
        // Stays null when the response has no error body, or when reading it fails with an
        // IOException, which is logged rather than rethrown.
        String errorBody = null;
        try {
            if (response.errorBody() != null) {
                errorBody = response.errorBody().string();
            }
        } catch (IOException e) {
            Timber.e(e, null);
        }
        return errorBody;
    }

    /**
     * Logs one line per item, reporting null items as having no data; items pass through
     * unchanged.
     */
    public static <T> Observable.Transformer<T, T> logResultPresence(final String dataName) {
        return up -> up.doOnNext(response -> {
            if (response == null) {
                Timber.d("%1$s does not have any data.", dataName);
            } else {
                Timber.d("%1$s has the required data!", dataName);
            }
        });
    }

    public static <T> Observable.Transformer<Result<T>, Result<T>> retryErrorResultsSingle(final int maxRetryCount) {
        // Error Results become stream errors here so the retry below resubscribes; non-error
        // Results pass straight through.
        return up -> up.flatMap(result -> {
            if (result.isError()) {
                return Observable.error(result.error());
            } else {
                return Observable.just(result);
            }
        }).retry((Integer count, Throwable throwable) -> {
            // The count is 1 on the first failure. With maxRetryCount 2, failures 1 and 2 trigger
            // a resubscribe and failure 3 stops at 3 > 2, so there are at most three attempts; the
            // last error is then wrapped as Result.error.
            Timber.e(throwable, "retryApiCallForErrorResult");
            Timber.d("retryApiCallForErrorResult: count=%d; maxRetryCount=%d", count, maxRetryCount);
            if (count > maxRetryCount) {
                Timber.d("retryApiCallForErrorResult: don't retry, max retry count reached");
                return false;
            } else {
                Timber.d("retryApiCallForErrorResult: retry");
                return true;
            }
        }).onErrorResumeNext(error->Observable.just(Result.error(error)));
    }

    public static <T> SingleTransformer<Result<T>, Result<T>> retryErrorResults(final int maxRetryCount) {
        // Same flow as the RxJava 1 variant above, for an RxJava 2 Single: error Results are
        // raised, retried up to maxRetryCount times, and the final error is emitted as
        // Result.error instead of terminating the Single.
        return up -> up.flatMap(r -> {
            if (r.isError()) {
                return Single.error(r.error());
            } else {
                return Single.just(r);
            }
        }).retry((Integer count, Throwable throwable) -> {
            Timber.e(throwable, "retryApiCallForErrorResult");
            Timber.d("retryApiCallForErrorResult: count=%d; maxRetryCount=%d", count, maxRetryCount);
            if (count > maxRetryCount) {
                Timber.d("retryApiCallForErrorResult: don't retry, max retry count reached");
                return false;
            } else {
                Timber.d("retryApiCallForErrorResult: retry");
                return true;
            }
        }).onErrorResumeNext(error-> Single.just(Result.error(error)));
    }

    /**
     * Resubscribes to the upstream on error until the retry
     * count exceeds maxRetryCount.
     */
    public static <T> Observable.Transformer<T, T> retryCallOnError(final int maxRetryCount) {
        // Unlike the Result-based variants, a failure that outlasts the retries reaches downstream
        // as onError. Count 1 is the first failure, and retrying stops once count exceeds
        // maxRetryCount.
        return up -> up.retry(
            (count, error) -> {
                Timber.e(error, "retryCallForError");
                Timber.d("retryCallForError: count=%d; maxRetryCount=%d", count, maxRetryCount);
                if (count > maxRetryCount) {
                    Timber.d("retryCallForError: don't retry, max retry count reached");
                    return Boolean.FALSE;
                } else {
                    Timber.d("retryCallForError: retry");
                    return Boolean.TRUE;
                }
            }
        );
    }

    public static Observable.Transformer<Response<okhttp3.ResponseBody>, Result2<File>> downloadResponseToFile(final File saveTo, final File tempFile,
                                                                      String operationName, Context context) {
        // retryCallOnError(3) sits after flatMap, so a failed write resubscribes the whole
        // upstream. After three retries, onErrorResumeNext converts the error into a failure
        // result built from the throwable.
        return up -> up.doOnNext(response -> Timber.d("saveResponseToFile: %s %s", saveTo, tempFile))
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        // The body goes to tempFile first, and try-with-resources closes both
                        // source and sink. Any exception, including one from a null body, becomes
                        // a stream error that is retried.
                        try (Source source = Okio.buffer(Okio.source(response.body().byteStream()));
                             BufferedSink sink = Okio.buffer(Okio.sink(tempFile))) {
                            sink.writeAll(source);
                        } catch (Exception e) {
                            return Observable.error(e);
                        }

                        // saveTo is replaced only after the copy completes; a failed rename is
                        // reported as DISK_WRITE_ERROR and is not retried.
                        if (tempFile.renameTo(saveTo)) {
                            return Observable.just(Result2.success(saveTo));
                        } else {
                            return Observable.just(Result2.<File>ofStatus(DataStatus.DISK_WRITE_ERROR));
                        }

                    } else {
                        // Non-success HTTP codes are not retried; buildFailureResult derives their
                        // status from the response code.
                        return Observable.just(ApiResultHelper.<File, okhttp3.ResponseBody>buildFailureResult(operationName, response, null, null, context));
                    }
                })
                .compose(retryCallOnError(3))
                .onErrorResumeNext(throwable -> Observable.just(ApiResultHelper.<File, Object>buildFailureResult(operationName, null, throwable, null, context)))
                .doOnNext(f -> Timber.d("saveResponseToFile: result %s", f));
    }

    public static <T> Result<T> toRxJavaResult(retrofit2.adapter.rxjava2.Result<T> rxJava2Result) {
        // Carries either the error or the response unchanged from the RxJava 2 adapter Result into
        // the RxJava 1 one.
        return rxJava2Result.isError() ? Result.error(rxJava2Result.error()) : Result.response(rxJava2Result.response());
    }

    /**
     * Create failure result depending on the latest state - error or response
     * @param operationName name of failed operation
     * @param response response (if error occurred while processing response)
     * @param throwable error object (if error occurred while fetching response)
     * @param <P> result data type
     * @param <T> response
     * @return failure result
     */
    public static <P, T> Result2<P> buildFailureResult(String operationName, Response<T> response, Throwable throwable, P data, Context context) {
        String errorMsg;
        DataStatus dataStatus;
        // throwable takes precedence; when it is null, response must be non-null because its code
        // and headers are read below. An IOException maps to NETWORK_ERROR and anything else to
        // UNKNOWN.
        if (throwable != null) {
            errorMsg = context.getString(Strings.failed_operation,
                    operationName);
            Timber.e(throwable, errorMsg);
            if (throwable instanceof IOException) {
                dataStatus = DataStatus.NETWORK_ERROR;
            } else {
                dataStatus = DataStatus.UNKNOWN;
            }
        } else {
            // readErrorBody is called only for this log line, so the error body is read here.
            Timber.e("Operation \"%s\" failed. Server returned %d %s",
                    operationName, response.code(), readErrorBody(response));
            errorMsg = context.getString(Strings.failed_operation_server_error,
                    operationName,
                    response.code());
            dataStatus = DataStatus.fromCode(response.code());
            if (dataStatus.equals(DataStatus.OUTDATED_APP)){
                // OUTDATED_APP gets the app's package name as its parameter.
                dataStatus = dataStatus.withParameters(context.getApplicationContext().getApplicationInfo().packageName);
            } else if (ArrayUtils.contains(dataStatus, new DataStatus[]{
                    DataStatus.CONTENT_LIMIT_REACHED,
                    DataStatus.LESSON_TIME_LIMIT_REACHED,
                    DataStatus.PAYMENT_PROBLEMS
            })) {
                final String paidStatusHeaderValue = response.headers().get("Is-Paid-Application");
                // Counts as paid only when Boolean.valueOf accepts the header, so a missing, empty
                // or non-"true" value means unpaid.
                boolean isPaidApplication = StringUtils.isNullOrEmpty(paidStatusHeaderValue) ? false : Boolean.valueOf(paidStatusHeaderValue);
                if (ArrayUtils.contains(dataStatus, new DataStatus[]{
                        DataStatus.CONTENT_LIMIT_REACHED,
                        DataStatus.LESSON_TIME_LIMIT_REACHED
                })){
                    // For an unpaid app the limit statuses switch to their _TRIAL variants, e.g.
                    // CONTENT_LIMIT_REACHED becomes CONTENT_LIMIT_REACHED_TRIAL; a paid app keeps
                    // the original status.
                    if(! isPaidApplication){
                        dataStatus = dataStatus.equals(DataStatus.CONTENT_LIMIT_REACHED)
                                ? DataStatus.CONTENT_LIMIT_REACHED_TRIAL
                                : DataStatus.LESSON_TIME_LIMIT_REACHED_TRIAL;
                    }
                    final String formattedTimeLimit;
                    final String retryAfterHeaderVale = response.headers().get("Retry-After");
                    // Retry-After is parsed with ZonedDateTimeAdapter's format and reformatted as
                    // "yyyy-MM-dd HH:mm". A missing header gives an empty parameter, while a value
                    // in another format makes parse throw out of this method.
                    final LocalDateTime retryAt = StringUtils.isNullOrEmpty(retryAfterHeaderVale) ? null : LocalDateTime.parse(retryAfterHeaderVale, ZonedDateTimeAdapter.getDateFormat());
                    formattedTimeLimit = retryAt == null ? "" : retryAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US).withZone(ZoneId.systemDefault()));
                    dataStatus = dataStatus.withParameters(formattedTimeLimit);
                } else if (! isPaidApplication){
                    dataStatus = dataStatus.withMessageType(PromptId.ERROR_STATUS_PAYMENT_PROBLEMS_TRIAL);
                }
            }
        }
        Result2.ResultBuilder<P> resultBuilder = new Result2.ResultBuilder<>();
        // data is stored as given, possibly null, next to the message and status.
        resultBuilder.setData(data);
        resultBuilder.setErrorMessage(errorMsg);
        resultBuilder.setStatus(dataStatus);
        return resultBuilder.build();
    }
}
