/*
 * Groups the listening-duration ratios and the three silence limits that RecognitionSettings holds
 * as its nested timeout settings. Instances come from a builder through the private constructor,
 * and three fields read their values from differently named JSON keys. equals compares the floats
 * with Float.compare and the longs with ==.
 */
package city.drill.app.lesson.model;

import com.squareup.moshi.Json;

public class RecognitionTimeoutSettings {
    @Json(name = "phraseCoefficient")
    public final float maxListeningDurationRatio;
    public final float maxIntermediateListeningDurationRatio;
    /**
     * Filled from the JSON key silenceStartLength. The JSON keys for the three silence durations
     * drop the max prefix of the field names.
     */
    @Json(name = "silenceStartLength")
    public final long maxSilenceStartDuration;
    @Json(name = "silenceIntermediateLength")
    public final long maxSilenceIntermediateDuration;
    @Json(name = "silenceLength")
    public final long maxSilenceEndDuration;

    /**
     * Because Float.compare is used, the ratios 1.0f and 1.0f are equal and NaN matches NaN, but
     * 0.0f differs from -0.0f.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecognitionTimeoutSettings that = (RecognitionTimeoutSettings) o;
        return !(Float.compare(that.maxListeningDurationRatio, maxListeningDurationRatio) != 0)
                && !(Float.compare(that.maxIntermediateListeningDurationRatio, maxIntermediateListeningDurationRatio) != 0)
                && maxSilenceStartDuration == that.maxSilenceStartDuration
                && maxSilenceIntermediateDuration == that.maxSilenceIntermediateDuration
                && maxSilenceEndDuration == that.maxSilenceEndDuration;
    }

    @Override
    public String toString() {
        return "RecognitionTimeoutSettings{" +
                "maxListeningDurationRatio=" + maxListeningDurationRatio +
                ", maxIntermediateListeningDurationRatio=" + maxIntermediateListeningDurationRatio +
                ", maxSilenceStartDuration=" + maxSilenceStartDuration +
                ", maxSilenceIntermediateDuration=" + maxSilenceIntermediateDuration +
                ", maxSilenceEndDuration=" + maxSilenceEndDuration +
                '}';
    }

    /**
     * Private, so callers obtain instances through RecognitionTimeoutSettingsBuilder.build().
     */
    private RecognitionTimeoutSettings(RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder builder) {
        this.maxListeningDurationRatio = builder.maxListeningDurationRatio;
        this.maxIntermediateListeningDurationRatio = builder.maxIntermediateListeningDurationRatio;
        this.maxSilenceStartDuration = builder.maxSilenceStartDuration;
        this.maxSilenceIntermediateDuration = builder.maxSilenceIntermediateDuration;
        this.maxSilenceEndDuration = builder.maxSilenceEndDuration;
    }

    public static final class RecognitionTimeoutSettingsBuilder {
        private float maxListeningDurationRatio;
        private float maxIntermediateListeningDurationRatio;
        private long maxSilenceStartDuration;
        private long maxSilenceIntermediateDuration;
        private long maxSilenceEndDuration;

        /**
         * Unset ratios stay at 0f and unset durations at 0L in the built instance.
         */
        public RecognitionTimeoutSettingsBuilder() {
        }

        /**
         * Copies all five values so that a single field can be changed and a new instance built. A
         * null argument throws NullPointerException.
         */
        public RecognitionTimeoutSettingsBuilder(RecognitionTimeoutSettings recognitionTimeoutSettings) {
            this.maxListeningDurationRatio = recognitionTimeoutSettings.maxListeningDurationRatio;
            this.maxIntermediateListeningDurationRatio = recognitionTimeoutSettings.maxIntermediateListeningDurationRatio;
            this.maxSilenceStartDuration = recognitionTimeoutSettings.maxSilenceStartDuration;
            this.maxSilenceIntermediateDuration = recognitionTimeoutSettings.maxSilenceIntermediateDuration;
            this.maxSilenceEndDuration = recognitionTimeoutSettings.maxSilenceEndDuration;
        }

        /**
         * Performs no range or consistency checks, for example between the start, intermediate and
         * end silence durations. Each call returns a fresh instance.
         */
        public RecognitionTimeoutSettings build() {
            return new RecognitionTimeoutSettings(this);
        }

        public RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder setMaxIntermediateListeningDurationRatio(float maxIntermediateListeningDurationRatio) {
            this.maxIntermediateListeningDurationRatio = maxIntermediateListeningDurationRatio;
            return this;
        }

        public RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder setMaxListeningDurationRatio(float maxListeningDurationRatio) {
            this.maxListeningDurationRatio = maxListeningDurationRatio;
            return this;
        }

        public RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder setMaxSilenceEndDuration(long maxSilenceEndDuration) {
            this.maxSilenceEndDuration = maxSilenceEndDuration;
            return this;
        }

        public RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder setMaxSilenceIntermediateDuration(long maxSilenceIntermediateDuration) {
            this.maxSilenceIntermediateDuration = maxSilenceIntermediateDuration;
            return this;
        }

        public RecognitionTimeoutSettings.RecognitionTimeoutSettingsBuilder setMaxSilenceStartDuration(long maxSilenceStartDuration) {
            this.maxSilenceStartDuration = maxSilenceStartDuration;
            return this;
        }
    }
}
