package city.drill.app.domain.lesson.model.session.config;

/**
 * Lesson number and length (milliseconds; negative means not set), built by subclasses of
 * {@link Builder}.
 */
public abstract class LessonParams {

    public final long lessonNumber;
    public final long lessonLength;

    protected LessonParams(Builder<?, ?, ?> builder) {
        lessonNumber = builder.lessonNumber;
        lessonLength = builder.lessonLength;
    }

    public long getLessonLength() {
        return lessonLength;
    }

    /** The lesson length in milliseconds; negative while not set. */
    public long getDuration() {
        return lessonLength;
    }

    /**
     * T is the concrete builder, CHILD the built type and PARENT the type whose fields the
     * builder holds.
     */
    public static abstract class Builder<T extends Builder<T, CHILD, PARENT>, CHILD extends PARENT, PARENT extends LessonParams>
            extends city.drill.app.builder.AbstractBuilder<T, CHILD> {
        long lessonNumber;
        long lessonLength = -1;

        public T setLessonNumber(long lessonNumber) {
            this.lessonNumber = lessonNumber;
            onChanged();
            return self();
        }

        public T setLessonLength(long lessonLength) {
            this.lessonLength = lessonLength;
            onChanged();
            return self();
        }

        /** Called after every setter; subclasses may react to changes. */
        protected void onChanged() {
        }
    }
}
