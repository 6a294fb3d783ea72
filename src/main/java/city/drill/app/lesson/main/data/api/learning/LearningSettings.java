package city.drill.app.lesson.main.data.api.learning;

import city.drill.app.actions.MessageType;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.lesson.main.data.api.lesson.VoiceLessonSettings;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

/**
 * The words-mode lesson settings: voice lesson settings with the user's settings, the
 * introduction recognition timeouts per learning difficulty, the learning programs and the
 * server's modification time. Built only through {@link LearningSettingsBuilder}.
 */
public class LearningSettings extends VoiceLessonSettings implements SettingsFactory {

    // Settings stored with a different serial version are not taken from disk
    static final int VERSION = 1;

    /**
     * Built-in settings: a modification time older than the server's, the default of each user setting (the settings screen binds them from here, and a stream
     * value cannot be null), the learning mode still to be chosen, and only the empty learning program.
     */
    public static final LearningSettings DEFAULT = new LearningSettingsBuilder()
            .setLastModified(ZonedDateTime.parse("2019-12-18T00:00:00.000Z", ZonedDateTimeAdapter.getDateFormat()))
            .setUserSettings(new UserSettings.Builder()
                    .setWorkMode(RecognitionMode.RECOGNITION)
                    .setRecognitionStopMode(AttemptLimit.TWO_ATTEMPTS)
                    .setHelpType(SuggestionMode.REGULAR)
                    .setVoiceCommandRequestType(InputType.VOICE)
                    .setLearningModeSettings(new UserLearningSettings.UserLearningSettingsBuilder().build())
                    .build())
            .addLearningProgram(LearningProgram.EMPTY)
            .build();

    final int mSerialVersion;
    public final ZonedDateTime lastModified;
    final Map<LearningDifficulty, RecognitionTimeoutSettings> introductionRecognitionTimeoutSettings;
    final List<LearningProgram> learningPrograms;

    protected LearningSettings(LearningSettingsBuilder builder) {
        super(builder);
        mSerialVersion = builder.versionCode;
        lastModified = builder.lastModified;
        introductionRecognitionTimeoutSettings = Collections.unmodifiableMap(new EnumMap<>(builder.introductionRecognitionTimeoutSettings));
        learningPrograms = Collections.unmodifiableList(new ArrayList<>(builder.learningPrograms));
    }

    /**
     * True when the copy was written with another serial version or carries no user settings; the
     * settings controllers keep a stored copy only while this is false.
     */
    public boolean isOutdated() {
        return mSerialVersion != VERSION || userSettings == null;
    }

    /** The introduction timeouts for a difficulty, or null if none were set. */
    public RecognitionTimeoutSettings getIntroductionRecognitionTimeoutSettings(LearningDifficulty learningDifficulty) {
        return introductionRecognitionTimeoutSettings == null ? null : introductionRecognitionTimeoutSettings.get(learningDifficulty);
    }

    /** The program with this name; throws IllegalArgumentException when there is none. */
    @Override
    public LearningProgram createBinding(MessageType name) {
        int idx = ListUtils.indexOf(name, learningPrograms, (n, lp) -> ObjectUtils.areEqual(n, lp.name));
        if (idx == -1) {
            throw new IllegalArgumentException("Invalid learning program name " + name);
        }
        return learningPrograms.get(idx);
    }

    @Override
    protected String describeFields() {
        return "mSerialVersion=" + mSerialVersion + ", lastModified=" + lastModified
                + ", introductionRecognitionTimeoutSettings=" + introductionRecognitionTimeoutSettings + ", " + super.describeFields();
    }

    public static class LearningSettingsBuilder extends VoiceLessonSettings.VoiceLessonSettingsBuilder<LearningSettingsBuilder, LearningSettings, LearningSettings> {
        private int versionCode = VERSION;
        private ZonedDateTime lastModified;
        private final Map<LearningDifficulty, RecognitionTimeoutSettings> introductionRecognitionTimeoutSettings = new EnumMap<>(LearningDifficulty.class);
        private final List<LearningProgram> learningPrograms = new ArrayList<>();

        public LearningSettingsBuilder() {
        }

        /** Copies another instance; the copy gets the current serial version. */
        public LearningSettingsBuilder(LearningSettings copy) {
            super(copy);
            lastModified = copy.lastModified;
            if (copy.introductionRecognitionTimeoutSettings != null) {
                introductionRecognitionTimeoutSettings.putAll(copy.introductionRecognitionTimeoutSettings);
            }
            learningPrograms.addAll(ListUtils.orEmpty(copy.learningPrograms));
        }

        public LearningSettingsBuilder setLastModified(ZonedDateTime lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public LearningSettingsBuilder setIntroductionRecognitionTimeoutSettings(LearningDifficulty learningDifficulty,
                                                                                 RecognitionTimeoutSettings settings) {
            introductionRecognitionTimeoutSettings.put(learningDifficulty, settings);
            return this;
        }

        public LearningSettingsBuilder addLearningProgram(LearningProgram learningProgram) {
            learningPrograms.add(learningProgram);
            return this;
        }

        @Override
        public LearningSettings build() {
            return new LearningSettings(this);
        }
    }
}
