package city.drill.app.data.api.schedule;

import city.drill.app.data.api.model.AlarmSchedule;

import java.util.List;

import o.c.a.h_2;
import o.c.a.i_2;
import o.c.a.y.g_2;

public class ReminderScheduler {

    /**
     * Returns the earliest alarm time at or after now across all schedules, or null when there are
     * no alarm times.
     */
    public static h_2 findNextOccurrence(List<AlarmSchedule> alarmSchedules, h_2 now) {
        h_2 nextReminder = null;

        for (AlarmSchedule schedule : alarmSchedules) {
            for (i_2 alarmTime : schedule.getAlarmTimes()) {
                // Builds the candidate on the schedule's weekday in the week of now, at the
                // alarm's time of day.
                h_2 candidate = h_2.d0(now.t(g_2.a(schedule.getDayOfWeek())).M(), alarmTime);

                // a candidate that lies before now is shifted forward
                if (candidate.H(now)) {
                    // Moved forward one week so it falls after now; a candidate equal to now is
                    // kept.
                    candidate = candidate.m0(1L);
                }

                // keep the earliest candidate
                if (nextReminder == null || nextReminder.G(candidate)) {
                    nextReminder = candidate;
                }
            }
        }

        return nextReminder;
    }

}
