/*
 * Holds three recording settings in public final fields that are filled once through the nested
 * Builder. Callers chain setters, then build() passes the builder to the private constructor,
 * which copies each value. No setter exists after build, so changing a setting means building a
 * new instance.
 */
package city.drill.app.recording.config;

import city.drill.app.action.model2.ActionSource;
import city.drill.app.util.ObjectUtils;

/**
 * Contains immutable recording settings.
 */
public class RecordingParams {

    public final ActionSource delayType;
    public final SilenceThresholdMode maxSilenceVolume;

    /**
     * Type of the actual recording session.
     */
    public final SessionType sessionType;

    /**
     * Each setter returns this so calls can chain. Setting a value twice keeps the last one, and
     * one builder can produce several instances.
     */
    public static final class Builder {

        private ActionSource delayType;
        private SilenceThresholdMode maxSilenceVolume;
        private SessionType sessionType;

        public Builder() {
        }

        public RecordingParams build() {
            return new RecordingParams(this);
        }

        public Builder setDelayType(ActionSource delayType) {
            this.delayType = delayType;
            return this;
        }

        public Builder setMaxSilenceVolume(SilenceThresholdMode maxSilenceVolume) {
            this.maxSilenceVolume = maxSilenceVolume;
            return this;
        }

        public Builder setSessionType(SessionType sessionType) {
            this.sessionType = sessionType;
            return this;
        }

    }

    private RecordingParams(Builder builder) {

        // delayType is copied with no check, so it may stay null, while the other two values pass
        // through ObjectUtils.requireNonNull first.
        this.delayType = builder.delayType;

        {
            SilenceThresholdMode maxSilenceVolume = builder.maxSilenceVolume;
            ObjectUtils.requireNonNull(maxSilenceVolume);
            this.maxSilenceVolume = maxSilenceVolume;
        }

        {
            SessionType sessionType = builder.sessionType;
            ObjectUtils.requireNonNull(sessionType);
            this.sessionType = sessionType;
        }

    }

    @Override
    public String toString() {
        return "RecordingParams" + "{" +
                "delayType=" + delayType +
                ", " + "maxSilenceVolume=" + maxSilenceVolume +
                ", " + "sessionType=" + sessionType +
                "}";
    }

}
