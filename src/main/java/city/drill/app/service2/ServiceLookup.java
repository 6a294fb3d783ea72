package city.drill.app.service2;

import android.content.Context;

import g.b;

/**
 * Looks up a service that a {@link Context} provides under a fixed service name.
 */
public final class ServiceLookup {

    private static final String className = "city.drill.app.j0.a";

    /**
     * Checks whether the given service name is the one this lookup uses.
     *
     * @param serviceName - service name to check;
     * @return {@code true} if the names are equal,
     * @see Context#getSystemService(String)
     */
    public static boolean isSameClass(String serviceName) {
        // Calling equals on the constant keeps a null argument returning false rather than
        // throwing.
        return className.equals(serviceName);
    }

    public static <T extends b> T getService(Context context) {
        // The result is cast unchecked to the caller's requested type; a mismatching type fails
        // only where the value is used.
        return (T) context.getSystemService(className);
    }
}
