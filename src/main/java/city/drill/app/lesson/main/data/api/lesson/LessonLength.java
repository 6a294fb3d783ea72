/*
 * Extends the inherited lesson parameters with a pace, a requested length and the previous
 * lesson's length, and resolveLessonLength combines them into the length to run. Instances are
 * made through a self-typed builder pair. AbstractBuilder holds the fields and defaults, and its
 * setters call onChanged; Builder closes the type parameters and builds this class.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.domain.lesson.model.session.config.LessonParams;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.util.ClassNames;

import java.util.concurrent.TimeUnit;

public class LessonLength extends LessonParams {

    public final LessonPace lessonType;
    public final long previousLessonLength;
    public final int requestedLessonLength;

    /**
     * Uses a default Builder: no pace, requested length -1 and a previous length of ten minutes in
     * milliseconds.
     */
    protected LessonLength() {
        this(new Builder());
    }

    // Express lessons have no fixed length; otherwise an unset length falls back to the requested one, then the previous one.
    public int resolveLessonLength() {
        long lessonLength = this.lessonLength;

        // A negative length counts as unset. Example: lessonLength -1 with a non-express pace and
        // requested -1 yields the previous length, 600000 by default.
        if (lessonLength < 0) {
            if (this.lessonType == LessonPace.EXPRESS) {
                return -1;
            }
            if (this.requestedLessonLength < 0) {
                lessonLength = this.previousLessonLength;
            } else {
                lessonLength = this.requestedLessonLength;
            }
        }
        // The long is narrowed to int, so a previous length above Integer.MAX_VALUE would wrap.
        return (int) lessonLength;
    }

    @Override
    public String toString() {
        return ClassNames.nameOf(getClass()) + "{"
                + "lessonNumber=" + this.lessonNumber + ", "
                + "lessonLength=" + this.lessonLength + ", "
                + "requestedLessonLength=" + this.requestedLessonLength + ", "
                + "lessonType=" + this.lessonType
                + "}";
    }

    protected LessonLength(AbstractBuilder<?, ?> builder) {
        super(builder);
        this.requestedLessonLength = builder.requestedLessonLength;
        this.previousLessonLength = builder.previousLessonLength;
        this.lessonType = builder.lessonType;
    }

    public static abstract class AbstractBuilder<T extends AbstractBuilder<T, CHILD>, CHILD extends LessonLength> extends LessonParams.Builder<T, CHILD, LessonLength> {
        LessonPace lessonType;
        /**
         * Ten minutes in milliseconds (600000), the last fallback of resolveLessonLength.
         */
        long previousLessonLength = TimeUnit.MINUTES.toMillis(10);
        int requestedLessonLength = -1;

        public AbstractBuilder() {
        }

        /**
         * Copies through the setters, so onChanged runs for each field.
         */
        public AbstractBuilder(LessonLength origin) {
            setLessonType(origin.lessonType);
            setLessonNumber(origin.lessonNumber);
            setLessonLength(origin.lessonLength);
            setRequestedLessonLength(origin.requestedLessonLength);
            setPreviousLessonLength(origin.previousLessonLength);
        }

        public T setLessonType(LessonPace lessonType) {
            this.lessonType = lessonType;
            onChanged();
            // The unchecked cast to the self type lets chained calls keep the concrete builder
            // type.
            return (T) this;
        }

        public T setPreviousLessonLength(long previousLessonLength) {
            this.previousLessonLength = previousLessonLength;
            onChanged();
            return (T) this;
        }

        public T setRequestedLessonLength(int requestedLessonLength) {
            this.requestedLessonLength = requestedLessonLength;
            onChanged();
            return (T) this;
        }

    }

    public static class Builder extends AbstractBuilder<Builder, LessonLength> {
        public Builder() {
        }

        public Builder(LessonLength origin) {
            super(origin);
        }

        public LessonLength build() {
            return new LessonLength(this);
        }
    }

}
