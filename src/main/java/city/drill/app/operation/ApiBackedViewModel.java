package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiResultFunctions;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.DownloadTransforms;
import city.drill.app.util.KeyedCrypto;

import f.g.a.y;

import j.c.d0;
import j.c.i0;
import j.c.n0.o_2;

import q.a.c;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

/**
 * Base for models that call HTTP APIs through services from an ApiRegistry.
 */
public abstract class ApiBackedViewModel<T, R> extends BaseViewModel<T, R> {
    private ApiRegistry serviceFactory;

    public ApiBackedViewModel(ApiRegistry serviceFactory, y schedulers,
                              KeyedCrypto errorHandler, Context context) {
        super(schedulers, errorHandler, context);
        this.serviceFactory = serviceFactory;
        bindActions();
    }

    public <T> T createService(Class<T> classOfApi) {
        return this.serviceFactory.getApi(classOfApi);
    }

    /** Sends changed settings; by default through the same loading flow as loadData. */
    public j.c.d0<Result2<R>> updateSettings(T settings) {
        return loadData(settings);
    }

    /**
     * Maps a successful body through map and wraps it, retrying failed calls twice.
     */
    protected <T, R> i0<Result<T>, Result2<R>> mapApiResult(String errorMessage,
                                                            o_2<? super T, ? extends R> map) {
        return processApiCallDefault(errorMessage,
                d -> d.N(map).N(Result2::success));
    }

    /**
     * Failed results are turned into an outcome with operationName; successful ones pass the body
     * to transformer.
     */
    protected <T, R> i0<Result<T>, Result2<R>> processApiCall(
            String operationName, int maxRetries, i0<? super T, Result2<R>> transformer) {
        return d -> d
                .h(DownloadTransforms.retryOnResultError(maxRetries))
                .h(trackLoading("processApiCall"))
                .d0(j.c.t0.a.b())
                .F(result -> {
                    // Unsuccessful results skip the transformer and are not reported to the error
                    // observer.
                    if (!ApiResultFunctions.isSuccessful2(result)) {
                        return d0.M(result)
                                .N(ApiResultFunctions.<T, R>outcomeMapperFor(operationName, getContext()));
                    }
                    return d0.M(result)
                            .N(Result::response)
                            .N(Response::body)
                            .B(response -> c.a(
                                    "processApiCall: operation=%s; result=%s", operationName,
                                    response))
                            .h(transformer)
                            .S(j.c.j0.c.a.c())
                            .y(errorObserverAction())
                            .U(throwable -> Result2.ofError(DataStatus.UNKNOWN,
                                    throwable.getMessage()));
                });
    }

    protected <T, R> i0<Result<T>, Result2<R>> processApiCallDefault(
            String operationName, i0<? super T, Result2<R>> transformer) {
        // Two is the default retry count used by all default calls.
        return processApiCall(operationName, 2, transformer);
    }

    private void bindActions() {
    }
}
