package city.drill.app.schedule.model;

import java.util.List;

import o.c.a.u;

/**
 * Mutable holder for a week's limits and daily schedules; all its fields are public and may be
 * null.
 */
public class WeeklySchedule {

    public Long tariffLevel;
    public u lastModified;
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
