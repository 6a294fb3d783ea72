package city.drill.app.k0.e.a.a.state;

/**
 * A marker interface with no members; PageState implements it so operations and results can carry
 * any kind of state.
 */
public interface StateType {
}
