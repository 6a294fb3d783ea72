package city.drill.app.watch.main.data.api.lesson;

import o.c.a.u;

/**
 * Holds one date field; it is null until it is assigned.
 */
public class WatchProfileDataExtra {
    public u watchGlobalSettingsDate;

    @Override
    public String toString() {
        return "WatchProfileDataExtra{" +
                "watchGlobalSettingsDate=" + watchGlobalSettingsDate +
                '}';
    }
}
