/*
 * Immutable bundle of a user's practice preferences: work mode, attempt limit, help type,
 * voice-command input type, result signal type, three boolean toggles and the learning-mode
 * settings. Instances come only from the nested Builder, which the private constructor copies
 * field by field. Builder(UserSettings) seeds a builder from an existing instance, so one field
 * can be changed and a new instance built. equals compares all nine fields.
 */
package city.drill.app.lesson.main.data.api.learning;

import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SignalMode;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.util.ObjectUtil;

public class UserSettings {

    /**
     * Nothing here rejects null, so any enum field the builder never set is null. equals compares
     * these fields by identity, which for enum constants is the same as equality, and two nulls
     * count as equal.
     */
    public final RecognitionMode workMode;
    public final AttemptLimit recognitionStopMode;
    public final SuggestionMode helpType;
    public final InputType voiceCommandRequestType;
    public final SignalMode answerResultIndicatorType;

    /**
     * These toggles are false unless the builder sets them.
     */
    public final boolean slowPronunciationEnabled;
    public final boolean additionalRepetitionWithSpeakerEnabled;
    public final boolean speechRecognitionCorrectionEnabled;

    /**
     * This is the only field that equals compares through ObjectUtil.areEqual rather than by
     * reference, so its own equality decides this part of the comparison.
     */
    public final UserLearningSettings learningModeSettings;

    @Override
    public boolean equals(Object other) {
        //noinspection SimplifiableIfStatement
        if (this == other) {
            return true;
        }
        // Requires an exact class match, so an object of any other class, including a subclass, is
        // unequal.
        if (other == null || UserSettings.class != other.getClass()) {
            return false;
        }

        final UserSettings that = (UserSettings) other;

        // A negated OR chain: any differing field makes the result false, and only full agreement
        // gives true.
        return !(slowPronunciationEnabled != that.slowPronunciationEnabled
                || additionalRepetitionWithSpeakerEnabled != that.additionalRepetitionWithSpeakerEnabled
                || speechRecognitionCorrectionEnabled != that.speechRecognitionCorrectionEnabled
                || workMode != that.workMode
                || recognitionStopMode != that.recognitionStopMode
                || helpType != that.helpType
                || voiceCommandRequestType != that.voiceCommandRequestType
                || answerResultIndicatorType != that.answerResultIndicatorType
                || !ObjectUtil.areEqual(learningModeSettings, that.learningModeSettings));
    }

    @Override
    public String toString() {
        return "UserSettings{" +
                "workMode=" + workMode +
                ", recognitionStopMode=" + recognitionStopMode +
                ", helpType=" + helpType +
                ", voiceCommandRequestType=" + voiceCommandRequestType +
                ", answerResultIndicatorType=" + answerResultIndicatorType +
                ", slowPronunciationEnabled=" + slowPronunciationEnabled +
                ", additionalRepetitionWithSpeakerEnabled=" + additionalRepetitionWithSpeakerEnabled +
                ", speechRecognitionCorrectionEnabled=" + speechRecognitionCorrectionEnabled +
                ", learningModeSettings=" + learningModeSettings +
                '}';
    }

    /**
     * Values are copied when build runs, so later builder changes do not reach an instance already
     * built. learningModeSettings is shared by reference, not copied.
     */
    private UserSettings(Builder builder) {
        workMode = builder.workMode;
        recognitionStopMode = builder.recognitionStopMode;
        helpType = builder.helpType;
        voiceCommandRequestType = builder.voiceCommandRequestType;
        answerResultIndicatorType = builder.answerResultIndicatorType;
        slowPronunciationEnabled = builder.slowPronunciationEnabled;
        additionalRepetitionWithSpeakerEnabled = builder.additionalRepetitionWithSpeakerEnabled;
        speechRecognitionCorrectionEnabled = builder.speechRecognitionCorrectionEnabled;
        learningModeSettings = builder.learningModeSettings;
    }

    /**
     * A mutable builder with chaining setters. build may be called repeatedly to make separate
     * instances from the same state.
     */
    public static final class Builder {

        private RecognitionMode workMode;
        private AttemptLimit recognitionStopMode;
        private SuggestionMode helpType;
        private InputType voiceCommandRequestType;
        private SignalMode answerResultIndicatorType;

        private boolean slowPronunciationEnabled;
        private boolean additionalRepetitionWithSpeakerEnabled;
        private boolean speechRecognitionCorrectionEnabled;

        private UserLearningSettings learningModeSettings;

        public Builder() {
        }

        /**
         * Reads every field of value directly, so a null argument throws a NullPointerException.
         */
        public Builder(UserSettings value) {
            this.workMode = value.workMode;
            this.recognitionStopMode = value.recognitionStopMode;
            this.helpType = value.helpType;
            this.voiceCommandRequestType = value.voiceCommandRequestType;
            this.answerResultIndicatorType = value.answerResultIndicatorType;
            this.slowPronunciationEnabled = value.slowPronunciationEnabled;
            this.additionalRepetitionWithSpeakerEnabled = value.additionalRepetitionWithSpeakerEnabled;
            this.speechRecognitionCorrectionEnabled = value.speechRecognitionCorrectionEnabled;
            this.learningModeSettings = value.learningModeSettings;
        }

        public UserSettings.Builder setWorkMode(RecognitionMode workMode) {
            this.workMode = workMode;
            return this;
        }

        public UserSettings.Builder setRecognitionStopMode(AttemptLimit recognitionStopMode) {
            this.recognitionStopMode = recognitionStopMode;
            return this;
        }

        public UserSettings.Builder setHelpType(SuggestionMode helpType) {
            this.helpType = helpType;
            return this;
        }

        public UserSettings.Builder setVoiceCommandRequestType(InputType callRequestType) {
            this.voiceCommandRequestType = callRequestType;
            return this;
        }

        public UserSettings.Builder setAnswerResultIndicatorType(SignalMode answerResultIndicatorType) {
            this.answerResultIndicatorType = answerResultIndicatorType;
            return this;
        }

        public UserSettings.Builder setLearningModeSettings(UserLearningSettings learningModeSettings) {
            this.learningModeSettings = learningModeSettings;
            return this;
        }

        public UserSettings.Builder setSlowPronunciationEnabled(boolean slowPronunciationEnabled) {
            this.slowPronunciationEnabled = slowPronunciationEnabled;
            return this;
        }

        public UserSettings.Builder setAdditionalRepetitionWithSpeakerEnabled(boolean additionalRepetitionWithSpeakerEnabled) {
            this.additionalRepetitionWithSpeakerEnabled = additionalRepetitionWithSpeakerEnabled;
            return this;
        }

        public UserSettings.Builder setSpeechRecognitionCorrectionEnabled(boolean speechRecognitionCorrectionEnabled) {
            this.speechRecognitionCorrectionEnabled = speechRecognitionCorrectionEnabled;
            return this;
        }

        /**
         * Does no validation. Unset enum fields and learningModeSettings arrive as null, and the
         * booleans arrive as false.
         */
        public UserSettings build() {
            return new UserSettings(this);
        }

    }
}
