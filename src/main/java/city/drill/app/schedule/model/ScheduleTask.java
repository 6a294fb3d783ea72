/*
 * Immutable scheduled task: an id, a lesson pace, a duration and remaining time, an owning app
 * part, a progress state, an optional alarm time and an associated device name. Tasks are made
 * through ScheduleTaskBuilder, whose setters live in the generic ScheduleTaskBuilderBase and whose
 * build() calls the private constructor that reads each builder field. A builder can also be
 * seeded from an existing task, so that one field such as state changes while the rest are kept.
 * equals compares all eight fields, while hashCode uses only id.
 */
package city.drill.app.schedule.model;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.builder.AbstractBuilder;
import city.drill.app.util.ObjectUtils;

import org.threeten.bp.LocalTime;

public class ScheduleTask {

    public final long id;
    public final LessonPace type;
    public final long duration;
    public final long remainingTime;
    public final AppPart applicationId;
    public final ScheduleTaskState state;
    public final LocalTime alarmTime;
    public final String associatedDevice;

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        } else {
            final ScheduleTask that = (ScheduleTask) object;
            // The enum fields type, applicationId and state compare by identity; alarmTime and
            // associatedDevice, which stay null when their setters are not called, go through
            // ObjectUtils.areEqual.
            return id == that.id &&
                    duration == that.duration &&
                    remainingTime == that.remainingTime &&
                    type == that.type &&
                    applicationId == that.applicationId &&
                    state == that.state &&
                    ObjectUtils.areEqual(alarmTime, that.alarmTime) &&
                    ObjectUtils.areEqual(associatedDevice, that.associatedDevice);
        }
    }

    @Override
    public int hashCode() {
        // Hashing only id stays consistent with equals, which also demands equal ids; tasks that
        // share an id but differ elsewhere get the same hash and are told apart by equals.
        return ObjectUtils.hashAll(id);
    }

    @Override
    public String toString() {
        return "ScheduleTask{" +
                "id=" + id +
                ", type=" + type +
                ", duration=" + duration +
                ", remainingTime=" + remainingTime +
                ", applicationId=" + applicationId +
                ", state=" + state +
                ", alarmTime=" + alarmTime +
                ", associatedDevice='" + associatedDevice + '\'' +
                '}';
    }

    private ScheduleTask() {
        this(new ScheduleTaskBuilder()
                .setState(ScheduleTaskState.NOT_STARTED)
                .setApplicationId(AppPart.SHELL));
    }

    private ScheduleTask(ScheduleTaskBuilderBase builder) {
        this.id = builder.id;
        this.type = builder.type;
        this.duration = builder.duration;
        this.remainingTime = builder.remainingTime;
        this.applicationId = builder.applicationId;
        this.state = builder.state;
        this.alarmTime = builder.alarmTime;
        this.associatedDevice = builder.associatedDevice;
    }

    /**
     * Schedule task state
     */
    public enum ScheduleTaskState {
        /**
         * The default state of a schedule task
         */
        NOT_STARTED,
        STARTED,
        COMPLETED
    }

    /**
     * Holds the shared builder state; fields start at zero or null, so any setter that is not
     * called leaves that default in the built task.
     */
    protected abstract static class ScheduleTaskBuilderBase<B extends ScheduleTaskBuilder, T extends ScheduleTask> extends AbstractBuilder<B, T> {

        private long id;
        private LessonPace type;
        private long duration;
        private long remainingTime;
        private AppPart applicationId;
        private ScheduleTaskState state;
        private LocalTime alarmTime;
        private String associatedDevice;

        public ScheduleTaskBuilderBase() { }

        /**
         * Each setter stores its value and returns this cast to ScheduleTaskBuilder, so a chain of
         * setters can end in that class's build().
         */
        public ScheduleTaskBuilder setApplicationId(AppPart applicationId) {
            this.applicationId = applicationId;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setAssociatedDevice(String associatedDevice) {
            this.associatedDevice = associatedDevice;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setDuration(long duration) {
            this.duration = duration;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setId(long id) {
            this.id = id;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setState(ScheduleTaskState state) {
            this.state = state;
            self();
            return (ScheduleTaskBuilder) this;
        }

        public ScheduleTaskBuilder setType(LessonPace type) {
            this.type = type;
            self();
            return (ScheduleTaskBuilder) this;
        }

        /**
         * Copies every field from an existing task, so the builder rebuilds a task equal to the
         * source until a setter changes something.
         */
        public ScheduleTaskBuilderBase(T task) {
            this.id = task.id;
            this.type = task.type;
            this.duration = task.duration;
            this.remainingTime = task.remainingTime;
            this.applicationId = task.applicationId;
            this.state = task.state;
            this.alarmTime = task.alarmTime;
            this.associatedDevice = task.associatedDevice;
        }
    }

    public static final class ScheduleTaskBuilder extends ScheduleTaskBuilderBase<ScheduleTaskBuilder, ScheduleTask> {

        public ScheduleTaskBuilder() { }

        @Override
        public ScheduleTask build() {
            return new ScheduleTask(this);
        }

        /**
         * Lets a modified task be derived: new
         * ScheduleTaskBuilder(task).setState(ScheduleTaskState.COMPLETED).build() keeps every
         * other field of task and changes only the state.
         */
        public ScheduleTaskBuilder(ScheduleTask task) {
            super(task);
        }
    }
}
