package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * Context-holding model that also hands out API services from an ApiRegistry.
 */
public class ServiceViewModel<T, R> extends ContextViewModel<T, R> {
    private ApiRegistry serviceFactory;

    public ServiceViewModel(ApiRegistry serviceFactory, Moshi schedulers,
                            KeyedCrypto errorHandler, Context context) {
        super(schedulers, errorHandler, context);
        this.serviceFactory = serviceFactory;
        bindActions();
    }

    public <T> T createService(Class<T> classOfApi) {
        return this.serviceFactory.getApi(classOfApi);
    }

    private void bindActions() {
    }

    // ---- The names the loaders use for the members of the models below. ----

    /** Takes each result as this model's data. */
    public rx.Observer<Result2<R>> resultSubscriber() {
        return dataRelay();
    }

    /** Loads for the parameters, showing the status text meanwhile. */
    public void loadData(T parameters, String loadingStatusString) {
        loadData2(parameters, loadingStatusString);
    }

    public void startLoading(T parameters, String loadingStatusString) {
        loadData2(parameters, loadingStatusString);
    }
}
