/*
 * Carries a weekly schedule and a day of the week as a request whose result type is Boolean. Both
 * fields are public and final, and toString prints them.
 */
package city.drill.app.shell.lesson.schedule;

import city.drill.app.bus.ActionRequest;
import city.drill.app.schedule.model.WeeklySchedule;

public class ShowScheduleEditWindow extends ActionRequest<Boolean> {
    public final WeeklySchedule weeklySchedule;
    /**
     * Both values are stored as given, because the constructor does not check either argument for
     * null.
     */
    public final org.threeten.bp.DayOfWeek hasStartedTasksDay;

    public ShowScheduleEditWindow(WeeklySchedule weeklySchedule, org.threeten.bp.DayOfWeek hasStartedTasksDay) {
        this.weeklySchedule = weeklySchedule;
        this.hasStartedTasksDay = hasStartedTasksDay;
    }

    @Override
    public String toString() {
        return "ShowScheduleEditWindow{" +
                "weeklySchedule=" + weeklySchedule +
                ", hasStartedTasksDay=" + hasStartedTasksDay +
                '}';
    }
}
