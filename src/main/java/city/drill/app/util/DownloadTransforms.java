/*
 * Collects RxJava 2 transformers for logging and for streaming a download response to disk.
 * downloadToFile first checks free space. It then writes the body to a temp file, appending when
 * the server answered with partial content, and reports progress through an optional listener
 * before renaming the temp file to the target. Errors thrown during the copy are retried three
 * times through RxOperators.retryOnError; if they persist, ApiResultHelper.buildFailureResult
 * turns them into a failure Result2.
 */
package city.drill.app.util;

import android.content.Context;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;

import java.io.File;

import okio.Source;
import okio.Buffer;
import okio.BufferedSink;
import n.v;
import n.w;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Helpers for download transform logic
 */
public class DownloadTransforms {

    public static <T> MaybeTransformer<T, T> logSingleData(String dataName) {
        // An empty Maybe is replaced by one that only runs the log action and completes empty, so
        // the no-data case is logged without emitting a value.
        return single -> single
                .switchIfEmpty(Maybe.fromAction(() -> Timber.d("%1$s does not have any data.", dataName)))
                .doOnSuccess(s -> Timber.d("%1$s has the required data!", dataName));
    }

    public static <T> SingleTransformer<T, T> logObservableData(String dataName) {
        return single -> single
                .doOnSuccess(s -> Timber.d("%1$s has the required data!", dataName));
    }

    @SuppressWarnings("unused")
    public static <T> SingleTransformer<Result<T>, Result<T>> retryOnResultError(int maxRetryCount) {
        // Error Results are raised as errors so the retry predicate from RxOperators.retryOnError
        // sees them; a persistent error comes back as Result.error.
        return up -> up.flatMap(r -> {
            if (r.isError()) {
                return Single.error(r.error());
            } else {
                return Single.just(r);
            }
        }).retry(RxOperators.retryOnError(maxRetryCount))
                .onErrorResumeNext(error-> Single.just(Result.error(error)));
    }

    @SuppressWarnings("SameParameterValue")
    public static SingleTransformer<Response<okhttp3.ResponseBody>, Result2<File>> downloadToFile(File saveTo, File tempFile,
                                                                 v progressListener, String operationName, Context context) {
        return up -> up.doOnSuccess(r -> Timber.d("saveResponseToFile: %s %s", saveTo, tempFile))
                .flatMap(r -> {
                    return Single.<Result2<File>>create(s -> {
                        try {
                            if (r.isSuccessful()) {

                                // contentLength is the size of this response's body. OkHttp
                                // returns -1 when it is unknown, and then this check passes.
                                long availableBytes = StorageUtils.availableBytes(saveTo);
                                final long totalSize = r.body().contentLength();
                                if(availableBytes < totalSize){
                                    s.onSuccess(Result2.<File>ofStatus(DataStatus.INSUFFICIENT_STORAGE));
                                    return;
                                }

                                Source source = okio.Okio.buffer(okio.Okio.source(r.body().byteStream()));
                                long downloadedBytes = 0L;
                                // A PARTIAL_CONTENT response continues an earlier download: the
                                // temp file is appended to, and progress starts from its current
                                // length.
                                boolean resuming = r.raw().code() == DataStatus.PARTIAL_CONTENT.getCode();

                                if (resuming) {
                                    Timber.d("saveResponseToFile(): resuming downloading");
                                    downloadedBytes = tempFile.length();
                                }
                                final long finalDownloadedBytes = downloadedBytes;

                                okio.Sink fileSink = resuming ? okio.Okio.appendingSink(tempFile) : okio.Okio.sink(tempFile);
                                if (progressListener != null) {
                                    fileSink = w.a(
                                            fileSink,
                                            (bytesRead, percent) -> {
                                                // Progress covers the whole file. With 500 bytes
                                                // already on disk and a 1500-byte body, a bytesRead
                                                // of 250 becomes 750 and is reported as 100 * 750 /
                                                // 2000 = 37 percent.
                                                bytesRead += finalDownloadedBytes;
                                                progressListener.a(bytesRead, (int) (100 * bytesRead / (totalSize + finalDownloadedBytes)));
                                            },
                                            downloadedBytes + totalSize);
                                }
                                BufferedSink sink = okio.Okio.buffer(fileSink);
                                try {
                                    Buffer sinkBuffer = sink.buffer();
                                    // Reads at most 8192 bytes at a time into the sink's own
                                    // buffer and writes out complete segments on each pass,
                                    // keeping memory bounded. A disposed subscriber stops the
                                    // copy, and returning inside try still closes both streams in
                                    // finally.
                                    while (source.read(sinkBuffer, 8192) != -1) {
                                        if(s.isDisposed()) return;
                                        sink.emitCompleteSegments();
                                    }
                                    sink.flush();
                                } finally {
                                    source.close();
                                    sink.close();
                                }
                                // The target is replaced only after the copy loop has finished and
                                // flushed.
                                if (tempFile.renameTo(saveTo)) {
                                    s.onSuccess(Result2.success(saveTo));
                                } else {
                                    Timber.e("saveResponseToFile: couldn't rename final file");
                                    Result2<File> fail = Result2.ofStatus(DataStatus.DISK_WRITE_ERROR);
                                    s.onSuccess(fail);
                                }
                            } else {
                                s.onSuccess(ApiResultHelper.buildFailureResult(operationName, r, null, null, context));
                            }
                        } catch (Exception e) {
                            // Exceptions become onError so the retry below can resubscribe to the
                            // upstream.
                            s.onError(e);
                        }
                    });
                })
                .retry(RxOperators.retryOnError(3))
                .onErrorResumeNext(throwable -> Single.just(ApiResultHelper.buildFailureResult(operationName, null, throwable, null, context)))
                .doOnSuccess(f -> Timber.d("saveResponseToFile: result %s", f));
    }
}
