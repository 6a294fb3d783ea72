package city.drill.app.util;

public class Preconditions {

    /**
     * Lame method to ensure object is not null
     * @param object an object to check
     */
    public static <T> T checkNotNull(T object) {
        // Throws AssertionError rather than NullPointerException.
        if (object == null) {
            throw new AssertionError("Object cannot be null");
        }
        return object;
    }

}
