package city.drill.app.builder;

/**
 * Base for fluent builders; B is the concrete builder type that chained setters return.
 */
public abstract class AbstractBuilder<B extends AbstractBuilder, T> {

    public abstract T build();

    protected B self() {
        return (B) this;
    }

    /** Called by setters after a field is stored; builders keep no change state, so it does nothing. */
    protected void onFieldChanged() {
    }
}
