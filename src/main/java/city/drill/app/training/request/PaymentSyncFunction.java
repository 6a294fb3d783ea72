package city.drill.app.training.request;

/**
 * Function that maps any input to the source given at construction.
 */
public final class PaymentSyncFunction implements j.c.n0.o_2 {
    /**
     * Any input is ignored, and the same source is returned on every call.
     */
    public final j.c.n_2 source;

    /**
     * Used in the payment chain to switch to the tariffsChanged stream after the purchase refresh.
     */
    public PaymentSyncFunction(j.c.n_2 source) {
        this.source = source;
    }

    @Override
    public final Object b(Object ignore) throws Exception {
        return source;
    }
}
