package city.drill.app.operation;

import city.drill.app.data.model.util.Result2;

/**
 * A model whose results arrive paired with the request that produced them; StatefulRequestPresenter
 * reports them as operation outcomes.
 */
public class RequestViewModel<T, R> extends DataViewModel<T, Result2<R>> {
}
