/*
 * Immutable per-phrase outcome of a lesson: phrase id, learning unit id, lesson time used,
 * completion time, and start and stop values. Values are collected through the chained setters of
 * the abstract PhraseResultBuilder, whose subclasses supply build(). The constructor copies every
 * field from that builder. toString is put together from getTypeName and describeFields, both
 * overridable, and no equals or hashCode is defined, so instances compare by identity.
 */
package city.drill.app.lesson.model;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.util.ClassNames;

public class PhraseResult {
    public final int phraseId;
    public final String learningUnitId;
    public final long usedLessonTime;
    public final org.threeten.bp.ZonedDateTime completionTime;
    public final float start;
    public final float stop;

    /**
     * The builder must not be null; any field never set arrives as 0, 0f or null.
     */
    protected PhraseResult(PhraseResultBuilder builder) {
        this.phraseId = builder.phraseId;
        this.learningUnitId = builder.learningUnitId;
        this.usedLessonTime = builder.usedLessonTime;
        this.completionTime = builder.completionTime;
        this.start = builder.start;
        this.stop = builder.stop;
    }

    /**
     * Creates new PhraseResultBuilder.
     * @param <B> the type of built {@link PhraseResultBuilder}.
     * @param <T> the type of built {@link PhraseResult}.
     */
    public abstract static class PhraseResultBuilder
            <B extends PhraseResultBuilder, T extends PhraseResult> extends AbstractBuilder<B, T> {
        /**
         * Private fields, so builder subclasses can set them only through the setters, and only
         * this class's constructor reads them.
         */
        private int phraseId;
        private String learningUnitId;
        private long usedLessonTime;
        private org.threeten.bp.ZonedDateTime completionTime;
        private float start;
        private float stop;

        public PhraseResultBuilder() { }

        /**
         * Sets the phraseId attribute to value. 
         */
        public B setPhraseId(int value) {
            this.phraseId = value;
            return self();
        }
        /**
         * Sets the learningUnitId attribute to value. 
         */
        public B setLearningUnitId(String value) {
            this.learningUnitId = value;
            return self();
        }
        /**
         * Sets the usedLessonTime attribute to value. 
         */
        public B setUsedLessonTime(long value) {
            this.usedLessonTime = value;
            return self();
        }
        /**
         * Sets the completionTime attribute to value. 
         */
        public B setCompletionTime(org.threeten.bp.ZonedDateTime value) {
            this.completionTime = value;
            return self();
        }

        /**
         * Sets the start attribute to value.
         */
        public B setStart(float v) {
            this.start = v;
            return self();
        }
        /**
         * Sets the stop attribute to value.
         */
        public B setStop(float v) {
            this.stop = v;
            return self();
        }
    }

    protected String describeFields() {
        // learningUnitId is wrapped in single quotes, so a null id prints as 'null'.
        return "phraseId=" + phraseId +
                ", learningUnitId='" + learningUnitId + "'" +
                ", usedLessonTime=" + usedLessonTime +
                ", completionTime=" + completionTime +
                ", start=" + start +
                ", stop=" + stop;
    }

    /**
     * Uses the runtime class, so a subclass prints its own name.
     */
    protected String getTypeName() {
        return ClassNames.getName(getClass());
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getTypeName()).append('{')
                .append(describeFields()).append('}').toString();
    }
}
