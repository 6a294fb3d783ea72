package city.drill.app.k0.e.a.a.state;

/**
 * The page states that operations and results name: LOADING, SUB_LOADING, RETRY and MAIN.
 */
public enum PageState implements StateType {
    LOADING,
    SUB_LOADING,
    RETRY,
    MAIN
}
