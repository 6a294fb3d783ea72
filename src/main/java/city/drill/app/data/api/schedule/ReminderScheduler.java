/*
 * Finds the next reminder moment from weekly alarm schedules, each giving a weekday and a set of
 * times on that day.
 */
package city.drill.app.data.api.schedule;

import city.drill.app.data.api.model.AlarmSchedule;

import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.temporal.TemporalAdjusters;

public class ReminderScheduler {

    public static LocalDateTime findNextOccurrence(List<AlarmSchedule> alarmSchedules, LocalDateTime now) {
        LocalDateTime nextReminder = null;

        // Example: with now at Wednesday 10:00, a Wednesday 09:00 alarm lands today, is before now
        // and moves a week on, while a Friday 08:00 alarm lands this Friday and wins as the
        // earliest. An empty list returns null.
        for (AlarmSchedule schedule : alarmSchedules) {
            for (LocalTime alarmTime : schedule.getAlarmTimes()) {
                // nextOrSame keeps today when it is the scheduled weekday, so a time equal to now
                // is kept rather than pushed a week ahead.
                LocalDateTime candidate = LocalDateTime.of(now.with(TemporalAdjusters.nextOrSame(schedule.getDayOfWeek())).toLocalDate(), alarmTime);

                // a candidate that lies before now is shifted forward
                if (candidate.isBefore(now)) {
                    candidate = candidate.plusWeeks(1L);
                }

                // keep the earliest candidate
                if (nextReminder == null || nextReminder.isAfter(candidate)) {
                    nextReminder = candidate;
                }
            }
        }

        return nextReminder;
    }

}
