/*
 * Marker type; trackers use its toString() as the event action.
 */
package city.drill.app.util.r2;

public interface ScreenLabel {
}
