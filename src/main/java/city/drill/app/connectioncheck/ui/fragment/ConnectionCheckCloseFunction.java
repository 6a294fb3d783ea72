/*
 * Singleton RxJava 1 predicate used to filter the connection-check dialog's closeSignal: call
 * casts the value to Boolean, so only true passes, and a non-Boolean value throws
 * ClassCastException.
 */
package city.drill.app.connectioncheck.ui.fragment;

import rx.functions.Func1;

// Passes the close-click value through unchanged
public final class ConnectionCheckCloseFunction implements Func1 {
    public static final ConnectionCheckCloseFunction INSTANCE = new ConnectionCheckCloseFunction();

    private ConnectionCheckCloseFunction() {
    }

    @Override
    public final Object call(Object obj) {
        return (Boolean) obj;
    }
}
