package city.drill.app.connectioncheck.ui.fragment;

import p.p.f_2;

// Passes the close-click value through unchanged
public final class ConnectionSpeedTestCloseFunction implements f_2 {
    /**
     * Stateless, so a single shared instance serves every subscription.
     */
    public static final ConnectionSpeedTestCloseFunction INSTANCE = new ConnectionSpeedTestCloseFunction();

    private ConnectionSpeedTestCloseFunction() {
    }

    @Override
    public final Object call(Object obj) {
        // Throws ClassCastException for non-Boolean values; a Boolean or null passes through
        // unchanged.
        return (Boolean) obj;
    }
}
