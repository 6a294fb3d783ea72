package city.drill.app.lesson.model;

import city.drill.app.util.ClassNames;

/**
 * Time span within one episode, stored as float seconds from the episode start.
 */
public class ContentRange {
    public final int episodeNumber;
    /**
     * Value in seconds from the start of episode.
     */
    public final float contentRangeStart;
    /**
     * Value in seconds from the start of episode.
     */
    public final float contentRangeEnd;

    protected ContentRange(ContentRangeBuilder builder) {
        // The subclasses' JSON constructors pass no builder; the reader then sets the fields.
        this.episodeNumber = builder == null ? 0 : builder.episodeNumber;
        this.contentRangeStart = builder == null ? 0 : builder.contentRangeStart;
        this.contentRangeEnd = builder == null ? 0 : builder.contentRangeEnd;
    }

    /**
     * Creates new ContentRangeBuilder.
     * @param <B> the type of built {@link ContentRangeBuilder}.
     * @param <T> the type of built {@link ContentRange}.
     * @param <T2> the subtype of built {@link ContentRange}.
     */
    public static abstract class ContentRangeBuilder<B extends ContentRangeBuilder, T extends ContentRange,
            T2 extends ContentRange> {
        int episodeNumber;
        float contentRangeStart;
        float contentRangeEnd;

        protected ContentRangeBuilder() { }

        /**
         * Creates builder and initializes it with values from Java Bean.
         */
        public ContentRangeBuilder(T2 src) {
            // Copies through the setters, so a subclass that overrides them sees these values as
            // well.
            setEpisodeNumber(src.episodeNumber);
            setContentRangeStart(src.contentRangeStart);
            setContentRangeEnd(src.contentRangeEnd);
        }

        public abstract T build();

        public B self() {
            //noinspection unchecked
            return (B) this;
        }

        /**
         * Sets the episodeNumber attribute to value. 
         */
        public B setEpisodeNumber(int value) {
            this.episodeNumber = value;
            return self();
        }
        /**
         * Sets the contentRangeStart attribute to value. Value in seconds from the start of episode.
         */
        public B setContentRangeStart(float value) {
            this.contentRangeStart = value;
            return self();
        }
        /**
         * Sets the contentRangeStart attribute to value. Value in milliseconds from the start of episode.
         */
        public B setContentRangeStartMillis(long value) {
            // Millis to seconds, for example 1500 becomes 1.5f. The cast to float comes before the
            // division so the fraction is kept.
            this.contentRangeStart = (float) value / 1000;
            return self();
        }
        /**
         * Sets the contentRangeEnd attribute to value. Value in seconds.
         */
        public B setContentRangeEnd(float value) {
            this.contentRangeEnd = value;
            return self();
        }
        /**
         * Sets the contentRangeEnd attribute to value. Value in milliseconds.
         */
        public B setContentRangeEndMillis(long value) {
            // Same conversion as the start setter: 2250 becomes 2.25f.
            this.contentRangeEnd = (float) value / 1000;
            return self();
        }

    }

    protected String describeFields() {
        return "episodeNumber=" + episodeNumber +
                ", contentRangeStart=" + contentRangeStart +
                ", contentRangeEnd=" + contentRangeEnd;
    }

    /**
     * Seconds to millis. The cast to long drops any fraction, so 1.2345f gives 1234.
     */
    public long getContentRangeEndMillis() {
        //noinspection UnnecessaryLocalVariable
        long result = (long) (contentRangeEnd * 1000L);
        return result;
    }

    /**
     * Truncates the same way as the end getter; for example 0.5f gives 500.
     */
    public long getContentRangeStartMillis() {
        //noinspection UnnecessaryLocalVariable
        long result = (long) (contentRangeStart * 1000L);
        return result;
    }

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
        if (o == null || getClass() != o.getClass()) return false;

        ContentRange that = (ContentRange) o;

        if (episodeNumber != that.episodeNumber) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(that.contentRangeStart, contentRangeStart) != 0) return false;
        return Float.compare(that.contentRangeEnd, contentRangeEnd) == 0;
    }

    @Override
    public int hashCode() {
        int result = episodeNumber;
        result = 31 * result + Float.floatToIntBits(contentRangeStart);
        result = 31 * result + Float.floatToIntBits(contentRangeEnd);
        return result;
    }

}
