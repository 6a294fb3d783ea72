/*
 * Immutable snapshot of a schedule, assembled through the nested Builder from a lesson number, a
 * paid status and a task list. The constructor stores the task list as an unmodifiable view, so
 * the list cannot be changed through a built CurrentSchedule.
 */
package city.drill.app.tasks.schedule;

import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.shell.main.data.api.model.PaidStatus;
import city.drill.app.util.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * Lesson number, paid status and tasks of the current schedule.
 */
public class CurrentSchedule
{
    public final long lessonNumber;
    public final PaidStatus paidStatus;
    public final List<ScheduleTask> tasks;

    @Override
    public String toString()
    {
        return "CurrentSchedule" + "{" +
               "lessonNumber=" + lessonNumber +
               ", paidStatus=" + paidStatus +
               ", tasks=" + tasks +
               '}';
    }

    private CurrentSchedule(Builder builder)
    {
        lessonNumber = builder.lessonNumber;
        paidStatus = builder.paidStatus;
        // Wrapping in unmodifiableList means any add or remove through this field throws
        // UnsupportedOperationException.
        tasks = Collections.unmodifiableList(ListUtils.copyList(builder.tasks));
    }

    /**
     * Setters return the builder for chaining. Fields that are never set stay at 0 or null. Each
     * call to build() makes a new CurrentSchedule from the builder's current values.
     */
    public static final class Builder
    {
        private long lessonNumber;
        private PaidStatus paidStatus;
        private List<ScheduleTask> tasks;

        public CurrentSchedule build()
        {
            return new CurrentSchedule(this);
        }

        public Builder setLessonNumber(long val)
        {
            lessonNumber = val;
            return this;
        }

        public Builder setPaidStatus(PaidStatus val)
        {
            paidStatus = val;
            return this;
        }

        public Builder setTasks(List<ScheduleTask> val)
        {
            tasks = val;
            return this;
        }
    }
}
