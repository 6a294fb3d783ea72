/*
 * Immutable limit record holding minimum and default durations in seconds plus the lesson paces
 * allowed, assembled through ApplicationLimitBuilder. The builder's setters return the builder for
 * chaining. build() hands the builder to the private constructor, which reads each field once and
 * passes allowedTypes through ListUtils.copyOf.
 */
package city.drill.app.schedule.model;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.ListUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplicationLimit {

    /**
     * Fallback limit: TimeUnit turns 5 minutes into 300 seconds and 10 minutes into 600 seconds,
     * and only REGULAR pace is allowed; nothing sets applicationId, so it is null here.
     */
    public static final ApplicationLimit DEFAULT = new ApplicationLimitBuilder()
            .setMinimumDuration(TimeUnit.MINUTES.toSeconds(5))
            .setDefaultDuration(TimeUnit.MINUTES.toSeconds(10))
            .setAllowedTypes(Arrays.asList(LessonPace.REGULAR))
            .build();

    public final AppPart applicationId;
    public final long minimumDuration;
    public final long defaultDuration;
    public final List<LessonPace> allowedTypes;

    @Override
    public String toString() {
        return "ApplicationLimit{" +
                "applicationId=" + applicationId +
                ", minimumDuration=" + minimumDuration +
                ", defaultDuration=" + defaultDuration +
                ", allowedTypes=" + allowedTypes +
                '}';
    }

    private ApplicationLimit(ApplicationLimitBuilder builder) {
        this.applicationId = builder.applicationId;
        this.minimumDuration = builder.minimumDuration;
        this.defaultDuration = builder.defaultDuration;
        this.allowedTypes = ListUtils.copyOf(builder.allowedTypes);
    }

    public static final class ApplicationLimitBuilder {

        private AppPart applicationId;
        private long minimumDuration;
        private long defaultDuration;
        private List<LessonPace> allowedTypes;

        public ApplicationLimitBuilder setAllowedTypes(List<LessonPace> allowedTypes) {
            this.allowedTypes = allowedTypes;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new ApplicationLimit from the builder's
         * current values.
         */
        public ApplicationLimit build() {
            return new ApplicationLimit(this);
        }

        public ApplicationLimitBuilder setDefaultDuration(long defaultDuration) {
            this.defaultDuration = defaultDuration;
            return this;
        }

        public ApplicationLimitBuilder setMinimumDuration(long minimumDuration) {
            this.minimumDuration = minimumDuration;
            return this;
        }
    }
}
