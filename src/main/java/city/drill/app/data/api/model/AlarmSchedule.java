/*
 * Pairs one day of the week with that day's list of alarm times and offers only getters and a
 * toString; getAlarmTimes hands out the stored list itself, so callers share it.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.List;

import org.threeten.bp.DayOfWeek;

public class AlarmSchedule {
    private DayOfWeek dayOfWeek;
    private List<org.threeten.bp.LocalTime> alarmTimes;

    public List<org.threeten.bp.LocalTime> getAlarmTimes() {
        return alarmTimes;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    public String toString() {
        // A null list prints as empty brackets, the same as an empty list, so the output cannot
        // tell the two apart.
        return new StringBuilder()
                .append(ClassNames.simpleName(AlarmSchedule.class) + "{")
                .append("dayOfWeek="  +  dayOfWeek)
                .append(",alarmTimes=[" +
                        (alarmTimes == null ? "":StringUtils.join(",", alarmTimes)) + "]")
                .append("}")
                .toString();
    }
}
