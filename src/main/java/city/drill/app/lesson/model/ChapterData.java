/*
 * Immutable description of one chapter: its number, its length, a previous-chapters length, a flag
 * for absolute phrase timings and player learning settings. Instances come from subclasses of the
 * abstract ChapterDataBuilder, whose setters return self() so calls can be chained. Its copy
 * constructor seeds every field from an existing chapter, so a changed copy can be rebuilt.
 * toString joins getTypeName and describeFields, which subclasses can extend, and equals compares
 * all five fields while hashCode mixes the four primitive ones.
 */
package city.drill.app.lesson.model;

import city.drill.app.builder.AbstractBuilder;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class ChapterData<LEARNING_SETTINGS extends PlayerSettings> {
    public final long chapterNumber;
    public final long chapterLength;
    public final long previousChaptersLength;
    public final boolean absolutePhraseTimings;
    public final LEARNING_SETTINGS learningSettings;

    /**
     * The builder is dereferenced directly, so it must not be null.
     */
    protected ChapterData(ChapterDataBuilder<?, LEARNING_SETTINGS, ?, ?> builder) {
        this.chapterNumber = builder.chapterNumber;
        this.chapterLength = builder.chapterLength;
        this.previousChaptersLength = builder.previousChaptersLength;
        this.absolutePhraseTimings = builder.absolutePhraseTimings;
        this.learningSettings = builder.learningSettings;
    }

    /**
     * Creates new ChapterDataBuilder.
     * @param <B> the type {@link ChapterDataBuilder}.
     * @param <LEARNING_SETTINGS> the subtype of {@link PlayerSettings} to be hold by built {@link ChapterData}.
     * @param <T> the type of built {@link ChapterData}.
     * @param <T2> the subtype of built {@link ChapterData}.
     */
    public static abstract class ChapterDataBuilder<B extends ChapterDataBuilder,
            LEARNING_SETTINGS extends PlayerSettings,
            T extends ChapterData<LEARNING_SETTINGS>, T2 extends ChapterData<LEARNING_SETTINGS>> extends AbstractBuilder<B,T>
    {
        protected long chapterNumber;
        protected long chapterLength;
        /**
         * These three fields are package-private, unlike the protected chapterNumber and
         * chapterLength, so builder subclasses in other packages can reach them only through the
         * setters.
         */
        long previousChaptersLength;
        boolean absolutePhraseTimings;
        LEARNING_SETTINGS learningSettings;

        protected ChapterDataBuilder() { }

        /**
         * Creates builder and initializes it with values from Java Bean.
         */
        public ChapterDataBuilder(T2 src) {
            // Every field is copied; learningSettings is shared by reference with the source
            // chapter.
            this.chapterNumber = src.chapterNumber;
            this.chapterLength = src.chapterLength;
            this.previousChaptersLength = src.previousChaptersLength;
            this.absolutePhraseTimings = src.absolutePhraseTimings;
            this.learningSettings = src.learningSettings;
        }

        /**
         * Sets the chapterNumber attribute to value. 
         */
        public B setChapterNumber(long value) {
            this.chapterNumber = value;
            return self();
        }
        /**
         * Sets the chapterLength attribute to value. 
         */
        public B setChapterLength(long value) {
            this.chapterLength = value;
            return self();
        }

        /**
         * Sets the previousChaptersLength attribute to value. 
         */
        public B setPreviousChaptersLength(long value) {
            this.previousChaptersLength = value;
            return self();
        }

        /**
         * Sets the absolutePhraseTimings attribute to value. 
         */
        public B setAbsolutePhraseTimings(boolean value) {
            this.absolutePhraseTimings = value;
            return self();
        }

        /**
         * Sets the learningSettings attribute to value. 
         */
        public B setLearningSettings(LEARNING_SETTINGS value) {
            this.learningSettings = value;
            return self();
        }

    }

    /**
     * Protected so subclasses can append their own fields after these five.
     */
    protected String describeFields() {
        return "chapterNumber=" + chapterNumber +
                ", chapterLength=" + chapterLength +
                ", previousChaptersLength=" + previousChaptersLength +
                ", absolutePhraseTimings=" + absolutePhraseTimings +
                ", learningSettings=" + learningSettings;
    }

    /**
     * Uses the runtime class, so a subclass prints its own name in toString.
     */
    protected String getTypeName() {
        return ClassNames.getName(getClass());
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getTypeName()).append('{')
                .append(describeFields()).append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact runtime class means a subclass instance never equals a base
        // instance, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        ChapterData<?> that = (ChapterData<?>) o;

        if (chapterNumber != that.chapterNumber) return false;
        if (chapterLength != that.chapterLength) return false;
        if (previousChaptersLength != that.previousChaptersLength) return false;
        if (absolutePhraseTimings != that.absolutePhraseTimings) return false;
        // learningSettings is compared last, through ObjectUtils.areEqual.
        return ObjectUtils.areEqual(learningSettings, that.learningSettings);

    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32 bits. For example,
        // chapterNumber 3, chapterLength 10, previousChaptersLength 0 and absolutePhraseTimings
        // true give 3, then 103, then 3193, then 98984. learningSettings is left out, so chapters
        // that differ only there share a hash while equal chapters still hash alike.
        int result = (int) (chapterNumber ^ (chapterNumber >>> 32));
        result = 31 * result + (int) (chapterLength ^ (chapterLength >>> 32));
        result = 31 * result + (int) (previousChaptersLength ^ (previousChaptersLength >>> 32));
        result = 31 * result + (absolutePhraseTimings ? 1 : 0);
        return result;
    }

}
