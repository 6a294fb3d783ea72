/*
 * Holds the tuning values for a speech-recognition session as one value object: nested timeout
 * settings, noise levels, stop and sound modes, two recognizer controllers and the durations that
 * govern auto-restart. The @Json annotations map three fields to differently named JSON keys, and
 * the nested builder is the code path that creates instances through the private constructor. To
 * change a value, pass an existing instance to the copying builder constructor, call one setter,
 * then build a new instance; the original keeps its values. equals compares all eighteen fields,
 * and toString prints them all.
 */
package city.drill.app.lesson.model;

import city.drill.app.recognition.result.StartPhase;
import city.drill.app.recognition.result.WakeLockMode;
import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.speech.RecognizerController;
import com.squareup.moshi.Json;

/**
 * Every field is final except speechRecognitionBackgroundNoiseEnabled. That field can be changed
 * on a built instance, which also changes the result of equals.
 */
public class RecognitionSettings {
    /**
     * Shared by reference when an instance is copied into a builder, so a copy and its source
     * point at the same RecognitionTimeoutSettings object.
     */
    public final RecognitionTimeoutSettings recognitionTimeoutSettings;
    /**
     * Filled from the JSON key alternativePhraseCoefficient. It is an int, unlike the float
     * maxListeningDurationRatio in RecognitionTimeoutSettings, so a fractional ratio such as 1.5
     * cannot be stored here.
     */
    @Json(name = "alternativePhraseCoefficient")
    public final int maxAlternativeListeningDurationRatio;
    /**
     * Filled from the JSON key silenceLevel. equals compares it with Float.compare, so NaN equals
     * NaN, while 0.0f and -0.0f count as different.
     */
    @Json(name = "silenceLevel")
    public final float maxSilenceNoiseLevel;
    /**
     * Filled from the JSON key alternativeSilenceLevel. It is compared with Float.compare in the
     * same way as maxSilenceNoiseLevel.
     */
    @Json(name = "alternativeSilenceLevel")
    public final float maxAlternativeSilenceNoiseLevel;
    /**
     * equals uses == here, so two settings match only when they hold the very same AttemptLimit
     * instance.
     */
    public final AttemptLimit recognitionStopMode;
    /**
     * Declared with a wildcard type argument, while voiceCommandsRecognizerController uses the raw
     * type. Neither is copied by the builder; only the reference is passed along.
     */
    public final RecognizerController<?> recognizerController;
    public final RecognizerController voiceCommandsRecognizerController;
    /**
     * A builder created from this instance captures the value at the moment of copying. Later
     * flips of this field do not reach that builder.
     */
    public boolean speechRecognitionBackgroundNoiseEnabled;
    public final float speechRecognitionBackgroundNoiseVolume;
    public final StartPhase speechRecognitionInvitationSoundPlaybackMode;
    public final WakeLockMode speechSpeechRecognitionConnectingSoundPlaybackMode;
    // Defines if the invitation sound should be played when the speech recognition auto-restarts
    public final boolean shouldPlayInvitationSoundOnRecognitionAutoRestart;
    public final boolean speechRecognitionRecreateEverySession;
    public final boolean speechRecognitionRepairOnDestroy;
    /**
     * The builder does no range check, so zero or negative values pass through unchanged. An empty
     * builder leaves this at 0.
     */
    public final long speechRecognitionNoRmsRestartTimeout;
    // The minimum speech recognition session duration to be considered as valid
    public final long speechRecognitionMinimumValidSessionDuration;
    // The maximum allowed user speech silence duration after which the speech recognition auto-restarts
    // if it hasn't recognized anything
    public final long speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart;
    // The maximum allowed user speech silence duration after which the speech recognition auto-restarts
    // if it has some recognition results
    public final long speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart;

    /**
     * Compares every field of both objects, stopping at the first mismatch because &&
     * short-circuits. Worked case: two instances that differ only in
     * speechRecognitionBackgroundNoiseVolume, 0.0f against -0.0f, give Float.compare(-0.0f, 0.0f)
     * = -1, so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means only objects of exactly the same runtime
        // class can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        RecognitionSettings that = (RecognitionSettings) o;
        // The nested timeout settings and both controllers go through ObjectUtils.areEqual. The
        // negated Float.compare(...) != 0 form on the next lines means the same as == 0.
        return ObjectUtils.areEqual(recognitionTimeoutSettings, that.recognitionTimeoutSettings)
                && maxAlternativeListeningDurationRatio == that.maxAlternativeListeningDurationRatio
                && !(Float.compare(that.maxSilenceNoiseLevel, maxSilenceNoiseLevel) != 0)
                && !(Float.compare(that.maxAlternativeSilenceNoiseLevel, maxAlternativeSilenceNoiseLevel) != 0)
                && speechRecognitionBackgroundNoiseEnabled == that.speechRecognitionBackgroundNoiseEnabled
                && Float.compare(that.speechRecognitionBackgroundNoiseVolume, speechRecognitionBackgroundNoiseVolume) == 0
                && shouldPlayInvitationSoundOnRecognitionAutoRestart == that.shouldPlayInvitationSoundOnRecognitionAutoRestart
                && speechRecognitionRecreateEverySession == that.speechRecognitionRecreateEverySession
                && speechRecognitionRepairOnDestroy == that.speechRecognitionRepairOnDestroy
                && speechRecognitionNoRmsRestartTimeout == that.speechRecognitionNoRmsRestartTimeout
                && speechRecognitionMinimumValidSessionDuration == that.speechRecognitionMinimumValidSessionDuration
                && speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart == that.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart
                && speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart == that.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart
                && recognitionStopMode == that.recognitionStopMode
                && ObjectUtils.areEqual(recognizerController, that.recognizerController)
                && ObjectUtils.areEqual(voiceCommandsRecognizerController, that.voiceCommandsRecognizerController)
                && speechRecognitionInvitationSoundPlaybackMode == that.speechRecognitionInvitationSoundPlaybackMode
                && speechSpeechRecognitionConnectingSoundPlaybackMode == that.speechSpeechRecognitionConnectingSoundPlaybackMode;
    }

    /**
     * The nested timeout settings appear through their own toString. Any null reference field
     * prints as the text null, because string concatenation handles null.
     */
    @Override
    public String toString() {
        return "RecognitionSettings{" +
                "recognitionTimeoutSettings=" + recognitionTimeoutSettings +
                ", maxAlternativeListeningDurationRatio=" + maxAlternativeListeningDurationRatio +
                ", maxSilenceNoiseLevel=" + maxSilenceNoiseLevel +
                ", maxAlternativeSilenceNoiseLevel=" + maxAlternativeSilenceNoiseLevel +
                ", recognitionStopMode=" + recognitionStopMode +
                ", recognizerController=" + recognizerController +
                ", voiceCommandsRecognizerController=" + voiceCommandsRecognizerController +
                ", speechRecognitionBackgroundNoiseEnabled=" + speechRecognitionBackgroundNoiseEnabled +
                ", speechRecognitionBackgroundNoiseVolume=" + speechRecognitionBackgroundNoiseVolume +
                ", speechRecognitionInvitationSoundPlaybackMode=" + speechRecognitionInvitationSoundPlaybackMode +
                ", speechSpeechRecognitionConnectingSoundPlaybackMode=" + speechSpeechRecognitionConnectingSoundPlaybackMode +
                ", shouldPlayInvitationSoundOnRecognitionAutoRestart=" + shouldPlayInvitationSoundOnRecognitionAutoRestart +
                ", speechRecognitionRecreateEverySession=" + speechRecognitionRecreateEverySession +
                ", speechRecognitionRepairOnDestroy=" + speechRecognitionRepairOnDestroy +
                ", speechRecognitionNoRmsRestartTimeout=" + speechRecognitionNoRmsRestartTimeout +
                ", speechRecognitionMinimumValidSessionDuration=" + speechRecognitionMinimumValidSessionDuration +
                ", speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart=" + speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart +
                ", speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart=" + speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart +
                '}';
    }

    /**
     * Copies each builder field exactly once. Setter calls made on the builder after build() do
     * not affect instances it has already produced.
     */
    private RecognitionSettings(RecognitionSettings.RecognitionSettingsBuilder builder) {
        this.recognitionTimeoutSettings = builder.recognitionTimeoutSettings;
        this.maxAlternativeListeningDurationRatio = builder.maxAlternativeListeningDurationRatio;
        this.maxSilenceNoiseLevel = builder.maxSilenceNoiseLevel;
        this.maxAlternativeSilenceNoiseLevel = builder.maxAlternativeSilenceNoiseLevel;
        this.recognitionStopMode = builder.recognitionStopMode;
        this.recognizerController = builder.recognizerController;
        this.voiceCommandsRecognizerController = builder.voiceCommandsRecognizerController;
        this.speechRecognitionBackgroundNoiseEnabled = builder.speechRecognitionBackgroundNoiseEnabled;
        this.speechRecognitionBackgroundNoiseVolume = builder.speechRecognitionBackgroundNoiseVolume;
        this.speechRecognitionInvitationSoundPlaybackMode = builder.speechRecognitionInvitationSoundPlaybackMode;
        this.speechSpeechRecognitionConnectingSoundPlaybackMode = builder.speechSpeechRecognitionConnectingSoundPlaybackMode;
        this.shouldPlayInvitationSoundOnRecognitionAutoRestart = builder.shouldPlayInvitationSoundOnRecognitionAutoRestart;
        this.speechRecognitionRecreateEverySession = builder.speechRecognitionRecreateEverySession;
        this.speechRecognitionRepairOnDestroy = builder.speechRecognitionRepairOnDestroy;
        this.speechRecognitionNoRmsRestartTimeout = builder.speechRecognitionNoRmsRestartTimeout;
        this.speechRecognitionMinimumValidSessionDuration = builder.speechRecognitionMinimumValidSessionDuration;
        this.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart = builder.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart;
        this.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart = builder.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart;
    }

    /**
     * A mutable collector with one setter per field. Each setter returns the same builder, so
     * calls can be chained before build().
     */
    public static final class RecognitionSettingsBuilder {
        private RecognitionTimeoutSettings recognitionTimeoutSettings;
        private int maxAlternativeListeningDurationRatio;
        private float maxSilenceNoiseLevel;
        private float maxAlternativeSilenceNoiseLevel;
        private AttemptLimit recognitionStopMode;
        private RecognizerController<?> recognizerController;
        private RecognizerController voiceCommandsRecognizerController;
        private boolean speechRecognitionBackgroundNoiseEnabled;
        private float speechRecognitionBackgroundNoiseVolume;
        private StartPhase speechRecognitionInvitationSoundPlaybackMode;
        private WakeLockMode speechSpeechRecognitionConnectingSoundPlaybackMode;
        private boolean shouldPlayInvitationSoundOnRecognitionAutoRestart;
        private boolean speechRecognitionRecreateEverySession;
        private boolean speechRecognitionRepairOnDestroy;
        private long speechRecognitionNoRmsRestartTimeout;
        private long speechRecognitionMinimumValidSessionDuration;
        private long speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart;
        private long speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart;

        /**
         * Every field starts at its Java default. References are null, numbers are 0 or 0f, and
         * booleans are false. An instance built with no setters therefore has null timeout
         * settings, null controllers and null modes.
         */
        public RecognitionSettingsBuilder() {
        }

        /**
         * Copies all eighteen values from an existing instance, so one setter plus build() yields
         * a variant with a single change. Passing null throws NullPointerException on the first
         * field read.
         */
        public RecognitionSettingsBuilder(RecognitionSettings recognitionSettings) {
            this.recognitionTimeoutSettings = recognitionSettings.recognitionTimeoutSettings;
            this.maxAlternativeListeningDurationRatio = recognitionSettings.maxAlternativeListeningDurationRatio;
            this.maxSilenceNoiseLevel = recognitionSettings.maxSilenceNoiseLevel;
            this.maxAlternativeSilenceNoiseLevel = recognitionSettings.maxAlternativeSilenceNoiseLevel;
            this.recognitionStopMode = recognitionSettings.recognitionStopMode;
            this.recognizerController = recognitionSettings.recognizerController;
            this.voiceCommandsRecognizerController = recognitionSettings.voiceCommandsRecognizerController;
            this.speechRecognitionBackgroundNoiseEnabled = recognitionSettings.speechRecognitionBackgroundNoiseEnabled;
            this.speechRecognitionBackgroundNoiseVolume = recognitionSettings.speechRecognitionBackgroundNoiseVolume;
            this.speechRecognitionInvitationSoundPlaybackMode = recognitionSettings.speechRecognitionInvitationSoundPlaybackMode;
            this.speechSpeechRecognitionConnectingSoundPlaybackMode = recognitionSettings.speechSpeechRecognitionConnectingSoundPlaybackMode;
            this.shouldPlayInvitationSoundOnRecognitionAutoRestart = recognitionSettings.shouldPlayInvitationSoundOnRecognitionAutoRestart;
            this.speechRecognitionRecreateEverySession = recognitionSettings.speechRecognitionRecreateEverySession;
            this.speechRecognitionRepairOnDestroy = recognitionSettings.speechRecognitionRepairOnDestroy;
            this.speechRecognitionNoRmsRestartTimeout = recognitionSettings.speechRecognitionNoRmsRestartTimeout;
            this.speechRecognitionMinimumValidSessionDuration = recognitionSettings.speechRecognitionMinimumValidSessionDuration;
            this.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart = recognitionSettings.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart;
            this.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart = recognitionSettings.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart;
        }

        /**
         * Runs no validation, so missing or out-of-range values reach the instance as they are.
         * Each call returns a new object, and the builder can keep being changed and built again.
         */
        public RecognitionSettings build() {
            return new RecognitionSettings(this);
        }

        public RecognitionSettings.RecognitionSettingsBuilder setMaxAlternativeListeningDurationRatio(int maxAlternativeListeningDurationRatio) {
            this.maxAlternativeListeningDurationRatio = maxAlternativeListeningDurationRatio;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setMaxAlternativeSilenceNoiseLevel(float maxAlternativeSilenceNoiseLevel) {
            this.maxAlternativeSilenceNoiseLevel = maxAlternativeSilenceNoiseLevel;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setMaxSilenceNoiseLevel(float maxSilenceNoiseLevel) {
            this.maxSilenceNoiseLevel = maxSilenceNoiseLevel;
            return this;
        }

        /**
         * The stored reference is later compared with == in equals, so the exact instance passed
         * here is what counts for equality.
         */
        public RecognitionSettings.RecognitionSettingsBuilder setRecognitionStopMode(AttemptLimit recognitionStopMode) {
            this.recognitionStopMode = recognitionStopMode;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setRecognitionTimeoutSettings(RecognitionTimeoutSettings recognitionTimeoutSettings) {
            this.recognitionTimeoutSettings = recognitionTimeoutSettings;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setRecognizerController(RecognizerController<?> recognizerController) {
            this.recognizerController = recognizerController;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionBackgroundNoiseEnabled(boolean speechRecognitionBackgroundNoiseEnabled) {
            this.speechRecognitionBackgroundNoiseEnabled = speechRecognitionBackgroundNoiseEnabled;
            return this;
        }

        /**
         * Any float is accepted, including negative values and NaN. No clamping happens here.
         */
        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionBackgroundNoiseVolume(float speechRecognitionBackgroundNoiseVolume) {
            this.speechRecognitionBackgroundNoiseVolume = speechRecognitionBackgroundNoiseVolume;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionInvitationSoundPlaybackMode(StartPhase speechRecognitionInvitationSoundPlaybackMode) {
            this.speechRecognitionInvitationSoundPlaybackMode = speechRecognitionInvitationSoundPlaybackMode;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechSpeechRecognitionConnectingSoundPlaybackMode(WakeLockMode speechSpeechRecognitionConnectingSoundPlaybackMode) {
            this.speechSpeechRecognitionConnectingSoundPlaybackMode = speechSpeechRecognitionConnectingSoundPlaybackMode;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setVoiceCommandsRecognizerController(RecognizerController voiceCommandsRecognizerController) {
            this.voiceCommandsRecognizerController = voiceCommandsRecognizerController;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setShouldPlayInvitationSoundOnRecognitionAutoRestart(boolean shouldPlayInvitationSoundOnRecognitionAutoRestart) {
            this.shouldPlayInvitationSoundOnRecognitionAutoRestart = shouldPlayInvitationSoundOnRecognitionAutoRestart;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionRecreateEverySession(boolean speechRecognitionRecreateEverySession) {
            this.speechRecognitionRecreateEverySession = speechRecognitionRecreateEverySession;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionRepairOnDestroy(boolean speechRecognitionRepairOnDestroy) {
            this.speechRecognitionRepairOnDestroy = speechRecognitionRepairOnDestroy;
            return this;
        }

        /**
         * Overwrites the copied or default value without checking it. A negative number is stored
         * unchanged.
         */
        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionNoRmsRestartTimeout(long speechRecognitionNoRmsRestartTimeout) {
            this.speechRecognitionNoRmsRestartTimeout = speechRecognitionNoRmsRestartTimeout;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionMinimumValidSessionDuration(long speechRecognitionMinimumValidSessionDuration) {
            this.speechRecognitionMinimumValidSessionDuration = speechRecognitionMinimumValidSessionDuration;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart(long speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart) {
            this.speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart = speechRecognitionMaxSilenceEndDurationNoResultsForAutoRestart;
            return this;
        }

        public RecognitionSettings.RecognitionSettingsBuilder setSpeechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart(long speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart) {
            this.speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart = speechRecognitionMaxSilenceEndDurationWithResultsForAutoRestart;
            return this;
        }
    }
}
