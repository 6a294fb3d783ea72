/*
 * Immutable record of one weekday's schedule: an optional boxed tariff level, the day, a daily
 * time limit and its list of ScheduleTask entries. Instances come from DailyScheduleBuilder,
 * either empty or seeded from an existing schedule so that a few fields can be changed and a new
 * object built. equals compares all four fields, while hashCode uses only dayOfWeek.
 */
package city.drill.app.schedule.model;

import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;

import java.util.List;

import org.threeten.bp.DayOfWeek;

public class DailySchedule {

    public final Long tariffLevel;
    public final DayOfWeek dayOfWeek;
    public final long dailyTimeLimit;
    public final List<ScheduleTask> tasks;

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        } else {
            final DailySchedule that = (DailySchedule) object;
            // dayOfWeek is an enum, so == is enough; the boxed tariffLevel and the task list go
            // through ObjectUtils.areEqual.
            return dailyTimeLimit == that.dailyTimeLimit &&
                    ObjectUtils.areEqual(tariffLevel, that.tariffLevel) &&
                    dayOfWeek == that.dayOfWeek &&
                    ObjectUtils.areEqual(tasks, that.tasks);
        }
    }

    @Override
    public int hashCode() {
        // Hashing only dayOfWeek stays consistent with equals, which also requires the same day;
        // schedules for the same day share a hash and are told apart by equals.
        return ObjectUtils.hashAll(dayOfWeek);
    }

    @Override
    public String toString() {
        return "DailySchedule{" +
                "tariffLevel=" + tariffLevel +
                ", dayOfWeek=" + dayOfWeek +
                ", dailyTimeLimit=" + dailyTimeLimit +
                ", tasks=" + tasks +
                '}';
    }

    private DailySchedule(DailyScheduleBuilder builder) {
        this.tariffLevel = builder.tariffLevel;
        this.dayOfWeek = builder.dayOfWeek;
        this.dailyTimeLimit = builder.dailyTimeLimit;
        this.tasks = ListUtils.copyOf(builder.tasks);
    }

    public static final class DailyScheduleBuilder {

        private Long tariffLevel;
        private DayOfWeek dayOfWeek;
        private long dailyTimeLimit;
        private List<ScheduleTask> tasks;

        public DailyScheduleBuilder() { }

        public DailySchedule build() {
            return new DailySchedule(this);
        }

        public DailyScheduleBuilder setDayOfWeek(DayOfWeek dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
            return this;
        }

        public DailyScheduleBuilder setTariffLevel(Long tariffLevel) {
            this.tariffLevel = tariffLevel;
            return this;
        }

        public DailyScheduleBuilder setTasks(List<ScheduleTask> tasks) {
            this.tasks = tasks;
            return this;
        }

        /**
         * Seeds every field from an existing schedule, including dailyTimeLimit, and takes the
         * same tasks list reference; build() then passes it through ListUtils.copyOf.
         */
        public DailyScheduleBuilder(DailySchedule dailySchedule) {
            this.tariffLevel = dailySchedule.tariffLevel;
            this.dayOfWeek = dailySchedule.dayOfWeek;
            this.dailyTimeLimit = dailySchedule.dailyTimeLimit;
            this.tasks = dailySchedule.tasks;
        }
    }
}
