/*
 * Two restore modes: withoutInitialize maps FULL to FULL_NO_INITIALIZE and keeps
 * FULL_NO_INITIALIZE as is; matches is true when this value is among the given arguments.
 */
package city.drill.app.state;

/**
 * Default state type.
 */
public enum DefaultStateType implements StateType {
    FULL,
    FULL_NO_INITIALIZE;

    @Override
    public StateType withoutInitialize() {
        if (this == FULL) {
            return FULL_NO_INITIALIZE;
        }

        return this;
    }

    @Override
    public boolean matches(StateType... args) {
        return StateTypeUtil.matchesAny(this, args);
    }
}
