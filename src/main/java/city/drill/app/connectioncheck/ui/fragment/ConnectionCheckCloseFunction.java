package city.drill.app.connectioncheck.ui.fragment;

import p.p.f_2;

// Passes the close-click value through unchanged
public final class ConnectionCheckCloseFunction implements f_2 {
    /**
     * Stateless, so a single shared instance serves every subscription.
     */
    public static final ConnectionCheckCloseFunction INSTANCE = new ConnectionCheckCloseFunction();

    private ConnectionCheckCloseFunction() {
    }

    @Override
    public final Object call(Object obj) {
        // Throws ClassCastException if the notifier emits anything other than a Boolean.
        return (Boolean) obj;
    }
}
