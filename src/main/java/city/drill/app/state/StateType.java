package city.drill.app.state;

/**
 * Interface for different kind of state restoring.
 */
public interface StateType {

    /**
     * True when this type is one of the given types.
     */
    boolean matches(StateType... types);

    /**
     * Returns the variant of this type that skips initialization.
     */
    StateType withoutInitialize();
}
