/*
 * Base for models that call web APIs. createService fetches an API from the registry, and
 * processApiCall turns a Retrofit Result into a Result2. The call is retried, tracked as loading
 * and run on the io scheduler. An unsuccessful Result is mapped to an outcome for the named
 * operation. A successful body passes through the caller's transformer and comes out on the main
 * thread, and any error there is reported to the error stream and returned as an UNKNOWN result.
 * mapApiResult and processApiCallDefault are shorthands that fix the retry count at two.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiResultFunctions;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.DownloadTransforms;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public abstract class ApiBackedViewModel<T, R> extends BaseViewModel<T, R> {
    private ApiRegistry serviceFactory;

    public ApiBackedViewModel(ApiRegistry serviceFactory, Moshi schedulers,
                              KeyedCrypto errorHandler, Context context) {
        super(schedulers, errorHandler, context);
        this.serviceFactory = serviceFactory;
        bindActions();
    }

    public <T> T createService(Class<T> classOfApi) {
        return this.serviceFactory.getApi(classOfApi);
    }

    /** Sends changed settings; by default through the same loading flow as loadData. */
    public io.reactivex.Single<Result2<R>> updateSettings(T settings) {
        return loadData(settings);
    }

    protected <T, R> SingleTransformer<Result<T>, Result2<R>> mapApiResult(String errorMessage,
                                                            Function<? super T, ? extends R> map) {
        // The mapped body is wrapped as a success; unsuccessful calls never reach the map
        // function.
        return processApiCallDefault(errorMessage,
                d -> d.map(map).map(Result2::success));
    }

    protected <T, R> SingleTransformer<Result<T>, Result2<R>> processApiCall(
            String operationName, int maxRetries, SingleTransformer<? super T, Result2<R>> transformer) {
        return d -> d
                .compose(DownloadTransforms.retryOnResultError(maxRetries))
                .compose(trackLoading("processApiCall"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(result -> {
                    // Unsuccessful results skip the transformer, and ApiResultFunctions builds
                    // their Result2 from the operation name and context.
                    if (!ApiResultFunctions.isSuccessful2(result)) {
                        return Single.just(result)
                                .map(ApiResultFunctions.<T, R>outcomeMapperFor(operationName, getContext()));
                    }
                    // Errors from taking the body, logging or the transformer are first passed to
                    // errorObserverAction. They are then replaced by a Result2 with status UNKNOWN
                    // and the exception message, so the Single itself succeeds.
                    return Single.just(result)
                            .map(Result::response)
                            .map(Response::body)
                            .doOnSuccess(response -> Timber.d(
                                    "processApiCall: operation=%s; result=%s", operationName,
                                    response))
                            .compose(transformer)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnError(errorObserverAction())
                            .onErrorReturn(throwable -> Result2.ofError(DataStatus.UNKNOWN,
                                    throwable.getMessage()));
                });
    }

    protected <T, R> SingleTransformer<Result<T>, Result2<R>> processApiCallDefault(
            String operationName, SingleTransformer<? super T, Result2<R>> transformer) {
        // Two retries is the default used by mapApiResult.
        return processApiCall(operationName, 2, transformer);
    }

    private void bindActions() {
    }
}
