package city.drill.app.training.core.connectivity;

import city.drill.app.speech.listener.StateListener;

/**
 * The internet check the lesson asks its screen to run.
 */
public final class ConnectivityCheck {
    /** Sent when the check ends: the screen closes its check on the no-op listener. */
    public static final StateListener REQUEST = StateListener.NO_OP;
}
