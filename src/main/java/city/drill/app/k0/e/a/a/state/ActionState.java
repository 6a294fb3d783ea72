package city.drill.app.k0.e.a.a.state;

/**
 * Progress view of a running action in terms of StateType values.
 */
public interface ActionState<T extends StateType> {
    boolean isBusy();

    T getCurrentState();

    T getNextState();

    boolean isRunning();

    boolean isFinished();

    T getLastState();

    boolean isCancelled();
}
