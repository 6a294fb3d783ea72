/*
 * Maps any input to the Boolean given at construction; AsyncActionManager.stop uses it to carry
 * the stop result past its wait on started.
 */
package city.drill.app.action.core;

public final class BooleanResultFunction implements io.reactivex.functions.Function {
    public final Boolean value;

    public BooleanResultFunction(final Boolean value) {
        this.value = value;

    }

    @Override
    public final Object apply(final Object i) throws Exception {
        return this.value;
    }
}
