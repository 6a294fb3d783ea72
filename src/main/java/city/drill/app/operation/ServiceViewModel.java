package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import f.g.a.y;

/**
 * Context-holding model that also hands out API services from an ApiRegistry.
 */
public class ServiceViewModel<T, R> extends ContextViewModel<T, R> {
    private ApiRegistry serviceFactory;

    public ServiceViewModel(ApiRegistry serviceFactory, y schedulers,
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
}
