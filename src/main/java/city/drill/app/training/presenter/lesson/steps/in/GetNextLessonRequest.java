/*
 * Bundles a course, a lesson length, a LessonPace and the previous lesson length into an immutable
 * request typed on an Optional of a LessonSession subtype. Values are set on a Builder subclass
 * whose chained setters each return the builder cast to B. The protected constructor then copies
 * them out, so any field that is never set keeps its Java default of null or 0. toString joins
 * getRequestName and describeFields, and both are protected so that subclasses can rename or
 * extend the printed text.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.counter.LessonSession;
import city.drill.app.util.Optional;

public class GetNextLessonRequest<MANAGER extends LessonSession> extends ActionRequest<Optional<MANAGER>> {
    public final Course course;
    public final int lessonLength;
    public final LessonPace lessonType;
    public final long previousLessonLength;

    /**
     * Takes a raw Builder and reads its private fields directly, which Java allows because Builder
     * is nested in this class.
     */
    protected GetNextLessonRequest(Builder builder) {
        course = builder.course;
        lessonLength = builder.lessonLength;
        lessonType = builder.lessonType;
        previousLessonLength = builder.previousLessonLength;
    }

    /**
     * The course is printed through LearningUnit.shortDescription rather than its own toString. A
     * lessonLength of 10 appears as "lessonLength=10".
     */
    protected String describeFields() {
        return "course=" + LearningUnit.shortDescription(course) +
                ", lessonLength=" + lessonLength +
                ", lessonType=" + lessonType +
                ", previousLessonLength=" + previousLessonLength;
    }

    @Override
    public String toString() {
        return getRequestName() + "{" +
                describeFields() +
                '}';
    }

    protected String getRequestName() {
        return "GetNextLessonRequest";
    }

    public static abstract class Builder<B extends Builder, T extends GetNextLessonRequest>
            extends AbstractBuilder<B, T> {
        private Course course;
        private int lessonLength;
        private LessonPace lessonType;
        private long previousLessonLength;

        public Builder() {
        }

        public B course(Course course) {
            this.course = course;
            self();
            return (B) this;
        }

        public B lessonLength(int lessonLength) {
            this.lessonLength = lessonLength;
            self();
            return (B) this;
        }

        public B lessonType(LessonPace lessonType) {
            this.lessonType = lessonType;
            self();
            return (B) this;
        }

        public B previousLessonLength(long previousLessonLength) {
            this.previousLessonLength = previousLessonLength;
            self();
            return (B) this;
        }

        /**
         * Copy constructor: seeds a builder with all four values of an existing request, so a
         * changed copy can be built while the other values are kept.
         */
        public Builder(T request) {
            this.course = request.course;
            this.lessonLength = request.lessonLength;
            this.lessonType = request.lessonType;
            this.previousLessonLength = request.previousLessonLength;
        }
    }
}
