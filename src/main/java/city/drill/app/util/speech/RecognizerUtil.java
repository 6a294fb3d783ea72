/*
 * Availability check for a recognizer controller; as written it returns false for any controller.
 */
package city.drill.app.util.speech;

public final class RecognizerUtil {
    public static boolean isRecognizerAvailable(RecognizerController controller) {
        return false;
    }
}
