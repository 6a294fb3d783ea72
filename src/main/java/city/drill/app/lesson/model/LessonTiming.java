package city.drill.app.lesson.model;

import city.drill.app.util.ClassNames;

/**
 * Lesson number and length. equals needs the exact same runtime class and both fields equal.
 */
public class LessonTiming {
    public final long lessonNumber;
    public final long lessonLength;

    protected LessonTiming(LessonTimingBuilder builder) {
        this.lessonNumber = builder.lessonNumber;
        this.lessonLength = builder.lessonLength;
    }

    /**
     * Creates new LessonTimingBuilder.
     * @param <B> the type of built {@link LessonTimingBuilder}.
     * @param <T> the type of built {@link LessonTiming}.
     * @param <T2> the subtype of built {@link LessonTiming}.
     */
    public static abstract class LessonTimingBuilder
        <B extends LessonTimingBuilder, T extends LessonTiming, T2 extends LessonTiming> {
        protected long lessonNumber;
        protected long lessonLength;

        protected LessonTimingBuilder() { }

        /**
         * Creates builder and initializes it with values from Java Bean.
         */
        protected LessonTimingBuilder(T2 src) {
            // Copies through the setters, so a subclass that overrides them sees these values too.
            this.setLessonNumber(src.lessonNumber);
            this.setLessonLength(src.lessonLength);
        }

        public B self() {
            //noinspection unchecked
            return (B) this;
        }

        /**
         * Sets the lessonNumber attribute to value. 
         */
        public B setLessonNumber(long value) {
            this.lessonNumber = value;
            return self();
        }
        /**
         * Sets the lessonLength attribute to value. 
         */
        public B setLessonLength(long value) {
            this.lessonLength = value;
            return self();
        }

    }

    /**
     * Concrete builder for a plain LessonTiming. build does no checks, so unset fields stay 0.
     */
    public static class LessonTimingBuilderImpl
            extends LessonTimingBuilder<LessonTimingBuilderImpl, LessonTiming, LessonTiming> {

        public LessonTiming build() {
            return new LessonTiming(this);
        }
    }

    protected String describeFields() {
        return "lessonNumber=" + lessonNumber +
                ", lessonLength=" + lessonLength;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(ClassNames.getName(getClass())).append('{')
                .append(describeFields()).append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LessonTiming that = (LessonTiming) o;

        if (lessonNumber != that.lessonNumber) return false;
        return lessonLength == that.lessonLength;

    }
}
