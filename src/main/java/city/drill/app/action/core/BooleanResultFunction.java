package city.drill.app.action.core;

/**
 * Function that ignores its input and always returns the value it was built with.
 */
public final class BooleanResultFunction implements j.c.n0.o_2 {
    public final Boolean value;

    public BooleanResultFunction(final Boolean value) {
        this.value = value;

    }

    @Override
    public final Object b(final Object i) throws Exception {
        return this.value;
    }
}
