package city.drill.app.training.request;

/**
 * Function that maps any input to the source given at construction.
 */
public final class PaymentSyncFunction implements io.reactivex.functions.Function {
    /**
     * Any input is ignored, and the same source is returned on every call.
     */
    public final io.reactivex.Maybe source;

    /**
     * Used in the payment chain to switch to the tariffsChanged stream after the purchase refresh.
     */
    public PaymentSyncFunction(io.reactivex.Maybe source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object ignore) throws Exception {
        return source;
    }
}
