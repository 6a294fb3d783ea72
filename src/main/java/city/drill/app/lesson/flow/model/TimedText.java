/*
 * Holds a text with start and stop times as float seconds and converts them to whole milliseconds.
 * It is built through a self-typed builder that subclasses extend, so chained setters keep
 * returning the subclass builder type.
 */
package city.drill.app.lesson.flow.model;

import city.drill.app.util.ClassNames;

/**
 * A text with start and stop times in seconds.
 */
public class TimedText {
    public final float start;
    public final float stop;
    public final String text;

    protected TimedText(final TimedTextBuilder<? extends TimedTextBuilder, ? extends TimedText, ? extends TimedText> builder) {
        // The subclasses' JSON constructors pass no builder; the reader then sets the fields.
        start = builder == null ? 0 : builder.start;
        stop = builder == null ? 0 : builder.stop;
        text = builder == null ? null : builder.text;
    }

    protected String describeFields() {
        final StringBuilder sb = new StringBuilder("");
        sb.append("start=").append(start);
        sb.append(", stop=").append(stop);
        sb.append(", text='").append(text).append('\'');
        return sb.toString();
    }

    /**
     * Scales to millis and truncates toward zero: start 1.5 and stop 4.0 give 2500; a stop before
     * start gives a negative value.
     */
    public int getDurationMs() {
        return (int) ((stop - start) * 1000);
    }

    /** The play time of the text, in milliseconds: the same as getDurationMs. */
    public int getPlayTime() {
        return getDurationMs();
    }

    public long getStartMs() {
        // Truncates the scaled seconds, so 1.5 gives 1500.
        return (long) (start * 1000);
    }

    public long getStopMs() {
        return (long) (stop * 1000);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("");
        sb.append(ClassNames.nameOf(getClass())).append("{");
        sb.append(describeFields());
        sb.append("}");
        return sb.toString();
    }

    public static final class SimpleTimedTextBuilder extends TimedTextBuilder<SimpleTimedTextBuilder, TimedText, TimedText> {
        public TimedText build() {
            return new TimedText(this);
        }
    }

    /**
     * B is the concrete builder type that self casts to, which makes each setter return the
     * subclass builder.
     */
    public static abstract class TimedTextBuilder<B extends TimedTextBuilder, T extends TimedText, T2 extends TimedText> {
        private float start;
        private float stop;
        private String text;

        public B self() {
            return (B) this;
        }

        public B setStart(final float start) {
            this.start = start;
            return self();
        }

        public B setStartMs(final long start) {
            // Converts millis to float seconds, so 2500 is stored as 2.5; getStartMs turns it back
            // by truncation.
            this.start = (float) start / 1000F;
            return self();
        }

        public B setStop(final float stop) {
            this.stop = stop;
            return self();
        }

        public B setStopMs(final long stopMs) {
            this.stop = (float) stopMs / 1000F;
            return self();
        }

    }
}
