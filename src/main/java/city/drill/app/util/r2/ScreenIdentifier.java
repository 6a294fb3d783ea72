/*
 * Supplies the id that trackers use as a screen event's category.
 */
package city.drill.app.util.r2;

public interface ScreenIdentifier {

    String getScreenId();
}
