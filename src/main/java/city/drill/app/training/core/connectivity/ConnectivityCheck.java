package city.drill.app.training.core.connectivity;

/**
 * The internet check the lesson asks its screen to run.
 */
public enum ConnectivityCheck {
    REQUEST
}
