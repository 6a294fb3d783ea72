package city.drill.app.watch.main.data.api.lesson;

import org.threeten.bp.ZonedDateTime;

/**
 * Holds one date field; it is null until it is assigned.
 */
public class WatchProfileDataExtra {
    public ZonedDateTime watchGlobalSettingsDate;

    @Override
    public String toString() {
        return "WatchProfileDataExtra{" +
                "watchGlobalSettingsDate=" + watchGlobalSettingsDate +
                '}';
    }
}
