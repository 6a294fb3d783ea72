package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.List;

import o.c.a.d_2;

/**
 * Schedule for one weekday with a list of alarm times; read-only through the getters shown.
 */
public class AlarmSchedule {
    private d_2 dayOfWeek;
    private List<o.c.a.i_2> alarmTimes;

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<o.c.a.i_2> getAlarmTimes() {
        return alarmTimes;
    }

    public d_2 getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(AlarmSchedule.class) + "{")
                .append("dayOfWeek="  +  dayOfWeek)
                .append(",alarmTimes=[" +
                        (alarmTimes == null ? "":StringUtils.join(",", alarmTimes)) + "]")
                .append("}")
                .toString();
    }
}
