/*
 * Mutable weekly schedule holder with public fields for tariff level, last-modified time, per-app
 * limits and daily schedules; it defines only toString, so equality is by identity.
 */
package city.drill.app.schedule.model;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class WeeklySchedule {

    public Long tariffLevel;
    public ZonedDateTime lastModified;
    public List<ApplicationLimit> applicationLimits;
    public List<DailySchedule> schedule;

    @Override
    public String toString() {
        return "WeeklySchedule{" +
                "tariffLevel=" + tariffLevel +
                ", lastModified=" + lastModified +
                ", applicationLimits=" + applicationLimits +
                ", schedule=" + schedule +
                '}';
    }
}
