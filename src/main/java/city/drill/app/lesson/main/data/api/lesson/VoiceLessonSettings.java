/*
 * VoiceLessonSettings extends PlayerSettings with voice-detection time limits, a default-answer
 * flag for no-recognition mode, and references to learning settings, user settings and a
 * recognizer controller. It is built through the generic VoiceLessonSettingsBuilder. The builder's
 * copy constructor first lets the parent builder copy the inherited fields and then copies this
 * class's fields, so an existing instance can be edited and built again. describeFields and equals
 * each handle this class's fields and chain to PlayerSettings.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.speech.RecognizerController;

public class VoiceLessonSettings extends PlayerSettings {


    public final long maxVoiceDetectionDuration;
    public final long maxPauseToCountLength;
    public final boolean correctAnswerByDefaultForNoRecognitionMode;

    public final LearningSettings learningSettings;
    public final UserSettings userSettings;
    public final RecognizerController typingController;

    /**
     * The parent constructor runs first with the same builder, then this class's six values are
     * copied.
     */
    protected VoiceLessonSettings(VoiceLessonSettingsBuilder builder) {
        super(builder);
        maxVoiceDetectionDuration = builder.maxVoiceDetectionDuration;
        maxPauseToCountLength = builder.maxPauseToCountLength;
        correctAnswerByDefaultForNoRecognitionMode = builder.correctAnswerByDefaultForNoRecognitionMode;

        learningSettings = builder.learningSettings;
        userSettings = builder.userSettings;
        typingController = builder.typingController;
    }

    /**
     * Lists this class's fields and then appends the parent's fragment after a ", ".
     */
    @Override
    protected String describeFields() {
        return ", maxVoiceDetectionDuration=" + maxVoiceDetectionDuration +
                ", maxPauseToCountLength=" + maxPauseToCountLength +
                ", correctAnswerByDefaultForNoRecognitionMode=" + correctAnswerByDefaultForNoRecognitionMode +
                ", learningSettings=" + learningSettings +
                ", userSettings=" + userSettings +
                ", typingController=" + typingController +
                ", " + super.describeFields();
    }

    /**
     * Requires the exact same class and parent equality, then compares the three primitive fields
     * directly and the three references with ObjectUtils.areEqual.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        if (!super.equals(obj))
            return false;
        final VoiceLessonSettings other = (VoiceLessonSettings) obj;
        if (maxVoiceDetectionDuration != other.maxVoiceDetectionDuration)
            return false;
        if (maxPauseToCountLength != other.maxPauseToCountLength)
            return false;
        if (correctAnswerByDefaultForNoRecognitionMode != other.correctAnswerByDefaultForNoRecognitionMode)
            return false;
        if (!ObjectUtils.areEqual(learningSettings, other.learningSettings))
            return false;
        if (!ObjectUtils.areEqual(userSettings, other.userSettings))
            return false;
        if (!ObjectUtils.areEqual(typingController, other.typingController))
            return false;

        return true;
    }

    /**
     * B is the self type that the setters return, T is the built type, and T2 is the type that the
     * copy constructor accepts.
     */
    public abstract static class VoiceLessonSettingsBuilder<B extends VoiceLessonSettingsBuilder, T extends VoiceLessonSettings, T2 extends VoiceLessonSettings> extends PlayerSettings.PlayerSettingsBaseBuilder<B, T, T2> {
        private long maxPauseToCountLength;
        private boolean correctAnswerByDefaultForNoRecognitionMode;
        private long maxVoiceDetectionDuration;
        private LearningSettings learningSettings;
        private UserSettings userSettings;
        private RecognizerController typingController;

        public VoiceLessonSettingsBuilder() {
        }

        /**
         * super(copy) fills the inherited PlayerSettings fields before the six voice-specific
         * fields are copied, sharing the referenced objects.
         */
        public VoiceLessonSettingsBuilder(T2 copy) {
            super(copy);
            maxPauseToCountLength = copy.maxPauseToCountLength;
            correctAnswerByDefaultForNoRecognitionMode = copy.correctAnswerByDefaultForNoRecognitionMode;
            maxVoiceDetectionDuration = copy.maxVoiceDetectionDuration;
            learningSettings = copy.learningSettings;
            userSettings = copy.userSettings;
            typingController = copy.typingController;
        }

        public B setTypingController(RecognizerController typingController) {
            this.typingController = typingController;
            // Like every setter here, it calls onFieldChanged and then returns the builder as B.
            onFieldChanged();
            return (B) this;
        }

        public B setUserSettings(UserSettings userSettings) {
            this.userSettings = userSettings;
            onFieldChanged();
            return (B) this;
        }

        public B setCorrectAnswerByDefaultForNoRecognitionMode(boolean correctAnswerByDefaultForNoRecognitionMode) {
            this.correctAnswerByDefaultForNoRecognitionMode = correctAnswerByDefaultForNoRecognitionMode;
            onFieldChanged();
            return (B) this;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }

        public B setLearningSettings(LearningSettings learningSettings) {
            this.learningSettings = learningSettings;
            onFieldChanged();
            return (B) this;
        }

        public B setMaxPauseToCountLength(long maxPauseToCountLength) {
            this.maxPauseToCountLength = maxPauseToCountLength;
            onFieldChanged();
            return (B) this;
        }

        public B setMaxVoiceDetectionDuration(long maxVoiceDetectionDuration) {
            this.maxVoiceDetectionDuration = maxVoiceDetectionDuration;
            onFieldChanged();
            return (B) this;
        }
    }
}
