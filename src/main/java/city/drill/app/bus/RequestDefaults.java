/*
 * Shared defaults for ActionRequest: the description is the class name, and retention is always
 * off.
 */
package city.drill.app.bus;

import city.drill.app.util.ClassNames;

public final class RequestDefaults {

    public static String describe(Action action) {
        return ClassNames.nameOf(action);
    }

    public static boolean isRetained(Action action) {
        return false;
    }
}
