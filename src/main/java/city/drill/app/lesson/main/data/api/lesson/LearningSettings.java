/*
 * Holds the timing and repeat-limit settings of a lesson as immutable public fields, several of
 * them mapped to JSON keys through Moshi's @Json, and answers lookups by action type or counter
 * type. getDelay and getRepeatLimit each turn an enum value into one of those fields through a
 * switch, so a new enum constant needs a case here or it lands in the default branch. Instances
 * are created only through Builder, which starts either empty or as a copy of existing settings,
 * and DEFAULT holds the values set in the static block. equals and toString cover every field.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.action.model2.ActionSource;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.recognition.result.StatisticKey;

import com.squareup.moshi.Json;

public class LearningSettings {

    /**
     * Возвращает продолжительность паузы для указанного типа задержки
     * @param action тип задержки
     * @return длительность паузы
     */
    public long getDelay(final ActionSource action) {
        // Each listed ActionSource reads exactly one duration field; with DEFAULT, PHRASE gives 0
        // and ASK_QUESTION gives 120000. Any constant without a case reaches the default and
        // throws IllegalArgumentException, and a null action throws NullPointerException from the
        // enum switch itself.
        final long delay;
        switch (action) {
            case PHRASE: delay = gapBetweenPhrasesDuration; break;
            case VOICE_COMMAND_SWITCH: delay = gapBetweenVoiceCommandsSwitchDuration; break;
            case OVERRIDE_RESULT: delay = gapOverrideResultDuration; break;
            case CONFIRM_ALTERNATIVE: delay = confirmAlternativeTimeout; break;
            case VOICE_COMMAND_AWAIT: delay = awaitVoiceCommandTimeout; break;
            case ASK_QUESTION: delay = awaitQuestionTimeout; break;
            default: throw new IllegalArgumentException("Invalid delay type specified " + action);
        }
        return delay;
    }

    /**
     * How long a spoken command is listened for; every command type waits the voice-command timeout.
     */
    public long getListeningDuration(final CommandType commandType) {
        // The result never depends on commandType, so it always equals
        // getDelay(VOICE_COMMAND_AWAIT); with DEFAULT both give 10000.
        return awaitVoiceCommandTimeout;
    }

    /**
     * Возвращает предельное значение для указанного счётчика
     *
     * @param failureType тип счётчика.
     * @return предельное значение или null, если для типа оно не задано
     */
    public Integer getRepeatLimit(final StatisticKey failureType) {
        // Boxed so that keys without a limit can return null; a caller that unboxes the result
        // into an int gets a NullPointerException for those keys. A null failureType throws
        // NullPointerException at the switch.
        final Integer repeatLimit;
        switch (failureType) {
            // The three speaker-repetition counters each read their own field; with DEFAULT the
            // max, big and plain failure cases return 3, 2 and 1.
            case REPETITION_WITH_SPEAKER_FOR_MAX_FAILURE_RESULT_CODE:
                repeatLimit = additionalRepetitionWithSpeakerForMaxFailureResultCount;
                break;
            case REPETITION_WITH_SPEAKER_FOR_BIG_FAILURE_RESULT_CODE:
                repeatLimit = additionalRepetitionWithSpeakerForBigFailureResultCount;
                break;
            case REPETITION_WITH_SPEAKER_FOR_FAILURE_RESULT_CODE:
                repeatLimit = additionalRepetitionWithSpeakerForFailureResultCount;
                break;
            // With DEFAULT this returns 1.
            case PLAYED_CORRECT_ANSWER:
                repeatLimit = correctAnswerAdditionalPlaybackCount;
                break;
            // HELP_DETECT_BIG_FAILURE and DETECT_BIG_FAILURE read separate fields, 3 and 2 in
            // DEFAULT.
            case HELP_DETECT_BIG_FAILURE:
                repeatLimit = maxHelpDetectBigFailureCount;
                break;
            case DETECT_BIG_FAILURE:
                repeatLimit = maxDetectBigFailureCount;
                break;
            case OPERATIONAL_SUGGESTION_FAILURE:
                repeatLimit = maxOperationalSuggestionFailureCount;
                break;
            case OPERATIONAL_SUGGESTION_SUCCESS:
                // Fixed at 1 instead of read from a field, so no settings instance can change this
                // limit.
                repeatLimit = 1;
                break;
            // The total-repeats key and the failure key of a level share one field, here for the
            // basket-phrase level and below for the phrase and basket levels, so raising the
            // failure limit raises the total limit too.
            case BASKET_PHRASE_LEVEL_TOTAL_REPEATS:
                repeatLimit = maxBasketPhraseFailureRepeatCount;
                break;
            case BASKET_PHRASE_LEVEL_FAILURE:
                repeatLimit = maxBasketPhraseFailureRepeatCount;
                break;
            case BASKET_PHRASE_LEVEL_SUCCESS:
                repeatLimit = maxBasketPhraseSuccessRepeatCount;
                break;
            case PHRASE_LEVEL_SUCCESS:
                repeatLimit = maxPhraseSuccessRepeatCount;
                break;
            case PHRASE_LEVEL_TOTAL_REPEATS:
                repeatLimit = maxPhraseFailureRepeatCount;
                break;
            case PHRASE_LEVEL_FAILURE:
                repeatLimit = maxPhraseFailureRepeatCount;
                break;
            case BASKET_LEVEL_FAILURE:
                repeatLimit = maxBasketFailureRepeatCount;
                break;
            case BASKET_LEVEL_SUCCESS:
                repeatLimit = maxBasketSuccessRepeatCount;
                break;
            case BASKET_LEVEL_TOTAL_REPEATS:
                repeatLimit = maxBasketFailureRepeatCount;
                break;
            case PHRASE_TOTAL_REPEATS:
                // Integer.MAX_VALUE leaves this counter with no practical limit, since an int
                // count cannot go above it.
                repeatLimit = Integer.MAX_VALUE;
                break;
            // Returns minSequentialSuccessCount, 5 in DEFAULT, beside 2 for SEQUENTIAL_FAILURE and
            // 1 for SEQUENTIAL_TRAINING_FAILURE.
            case SEQUENTIAL_GOOD_RECOGNITIONS:
                repeatLimit = minSequentialSuccessCount;
                break;
            case SEQUENTIAL_FAILURE:
                repeatLimit = maxSequentialFailureCount;
                break;
            case SEQUENTIAL_TRAINING_FAILURE:
                repeatLimit = maxTrainingSequentialFailureCount;
                break;
            default:
                // StatisticKey constants without a case get null here instead of an exception,
                // unlike the default branch of getDelay.
                repeatLimit = null;
        }
        return repeatLimit;
    }

    /**
     * Mutable staging copy of all 24 settings; fields never set stay at 0, and no setter checks
     * its argument, so zero or negative limits reach the built settings unchanged. Every setter
     * returns this so calls can be chained.
     */
    public static final class Builder {
        private int successPercentage;
        private long gapBetweenVoiceCommandsSwitchDuration;
        private long gapBetweenPhrasesDuration;
        private long gapOverrideResultDuration;
        private long awaitVoiceCommandTimeout;
        private long awaitQuestionTimeout;
        private long confirmAlternativeTimeout;
        private long basketLength;
        private int maxSequentialFailureCount;
        private int maxTrainingSequentialFailureCount;
        private int minSequentialSuccessCount;
        private int maxPhraseFailureRepeatCount;
        private int maxPhraseSuccessRepeatCount;
        private int maxBasketFailureRepeatCount;
        private int maxBasketSuccessRepeatCount;
        private int maxBasketPhraseFailureRepeatCount;
        private int maxBasketPhraseSuccessRepeatCount;
        private int maxOperationalSuggestionFailureCount;
        private int maxDetectBigFailureCount;
        private int maxHelpDetectBigFailureCount;
        private int correctAnswerAdditionalPlaybackCount;
        private int additionalRepetitionWithSpeakerForFailureResultCount;
        private int additionalRepetitionWithSpeakerForBigFailureResultCount;
        private int additionalRepetitionWithSpeakerForMaxFailureResultCount;

        public Builder setAwaitQuestionTimeout(long awaitQuestionTimeout) {
            this.awaitQuestionTimeout = awaitQuestionTimeout;
            return this;
        }

        public Builder setMaxPhraseFailureRepeatCount(int maxPhraseFailureRepeatCount) {
            this.maxPhraseFailureRepeatCount = maxPhraseFailureRepeatCount;
            return this;
        }

        public Builder setMaxTrainingSequentialFailureCount(int maxTrainingSequentialFailureCount) {
            this.maxTrainingSequentialFailureCount = maxTrainingSequentialFailureCount;
            return this;
        }

        public Builder setMinSequentialSuccessCount(int minSequentialSuccessCount) {
            this.minSequentialSuccessCount = minSequentialSuccessCount;
            return this;
        }

        /**
         * Copies every field of existing settings so a caller can change a few values and build a
         * new instance; for example new Builder(DEFAULT).setBasketLength(10).build() keeps
         * successPercentage at 90. A null argument throws NullPointerException at the first field
         * read.
         */
        public Builder(final LearningSettings settings) {
            successPercentage = settings.successPercentage;
            gapBetweenVoiceCommandsSwitchDuration = settings.gapBetweenVoiceCommandsSwitchDuration;
            gapBetweenPhrasesDuration = settings.gapBetweenPhrasesDuration;
            gapOverrideResultDuration = settings.gapOverrideResultDuration;
            awaitVoiceCommandTimeout = settings.awaitVoiceCommandTimeout;
            awaitQuestionTimeout = settings.awaitQuestionTimeout;
            confirmAlternativeTimeout = settings.confirmAlternativeTimeout;
            basketLength = settings.basketLength;
            maxSequentialFailureCount = settings.maxSequentialFailureCount;
            maxTrainingSequentialFailureCount = settings.maxTrainingSequentialFailureCount;
            minSequentialSuccessCount = settings.minSequentialSuccessCount;
            maxPhraseFailureRepeatCount = settings.maxPhraseFailureRepeatCount;
            maxPhraseSuccessRepeatCount = settings.maxPhraseSuccessRepeatCount;
            maxBasketFailureRepeatCount = settings.maxBasketFailureRepeatCount;
            maxBasketSuccessRepeatCount = settings.maxBasketSuccessRepeatCount;
            maxBasketPhraseFailureRepeatCount = settings.maxBasketPhraseFailureRepeatCount;
            maxBasketPhraseSuccessRepeatCount = settings.maxBasketPhraseSuccessRepeatCount;
            maxOperationalSuggestionFailureCount = settings.maxOperationalSuggestionFailureCount;
            maxDetectBigFailureCount = settings.maxDetectBigFailureCount;
            maxHelpDetectBigFailureCount = settings.maxHelpDetectBigFailureCount;
            correctAnswerAdditionalPlaybackCount = settings.correctAnswerAdditionalPlaybackCount;
            additionalRepetitionWithSpeakerForFailureResultCount = settings.additionalRepetitionWithSpeakerForFailureResultCount;
            additionalRepetitionWithSpeakerForBigFailureResultCount = settings.additionalRepetitionWithSpeakerForBigFailureResultCount;
            additionalRepetitionWithSpeakerForMaxFailureResultCount = settings.additionalRepetitionWithSpeakerForMaxFailureResultCount;
        }

        /**
         * Starts with every value at 0, so settings built without any setter return 0 from
         * getDelay for every listed action and 0 from most getRepeatLimit cases.
         */
        public Builder() {
        }

        public Builder setBasketLength(long basketLength) {
            this.basketLength = basketLength;
            return this;
        }

        public Builder setMaxOperationalSuggestionFailureCount(int maxOperationalSuggestionFailureCount) {
            this.maxOperationalSuggestionFailureCount = maxOperationalSuggestionFailureCount;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values; since all fields are
         * primitives, later setter calls on the same builder leave settings already built
         * unchanged.
         */
        public LearningSettings build() {
            return new LearningSettings(this);
        }

        public Builder setGapBetweenVoiceCommandsSwitchDuration(long gapBetweenVoiceCommandsSwitchDuration) {
            this.gapBetweenVoiceCommandsSwitchDuration = gapBetweenVoiceCommandsSwitchDuration;
            return this;
        }

        public Builder setMaxDetectBigFailureCount(int maxDetectBigFailureCount) {
            this.maxDetectBigFailureCount = maxDetectBigFailureCount;
            return this;
        }

        public Builder setConfirmAlternativeTimeout(long confirmAlternativeTimeout) {
            this.confirmAlternativeTimeout = confirmAlternativeTimeout;
            return this;
        }

        public Builder setAdditionalRepetitionWithSpeakerForFailureResultCount(int additionalRepetitionWithSpeakerForFailureResultCount) {
            this.additionalRepetitionWithSpeakerForFailureResultCount = additionalRepetitionWithSpeakerForFailureResultCount;
            return this;
        }

        public Builder setMaxBasketPhraseSuccessRepeatCount(int maxBasketPhraseSuccessRepeatCount) {
            this.maxBasketPhraseSuccessRepeatCount = maxBasketPhraseSuccessRepeatCount;
            return this;
        }

        public Builder setMaxHelpDetectBigFailureCount(int maxHelpDetectBigFailureCount) {
            this.maxHelpDetectBigFailureCount = maxHelpDetectBigFailureCount;
            return this;
        }

        public Builder setAwaitVoiceCommandTimeout(long awaitVoiceCommandTimeout) {
            this.awaitVoiceCommandTimeout = awaitVoiceCommandTimeout;
            return this;
        }

        public Builder setMaxBasketSuccessRepeatCount(int maxBasketSuccessRepeatCount) {
            this.maxBasketSuccessRepeatCount = maxBasketSuccessRepeatCount;
            return this;
        }

        public Builder setGapOverrideResultDuration(long gapOverrideResultDuration) {
            this.gapOverrideResultDuration = gapOverrideResultDuration;
            return this;
        }

        public Builder setSuccessPercentage(int successPercentage) {
            this.successPercentage = successPercentage;
            return this;
        }

        public Builder setMaxPhraseSuccessRepeatCount(int maxPhraseSuccessRepeatCount) {
            this.maxPhraseSuccessRepeatCount = maxPhraseSuccessRepeatCount;
            return this;
        }

        public Builder setGapBetweenPhrasesDuration(long gapBetweenPhrasesDuration) {
            this.gapBetweenPhrasesDuration = gapBetweenPhrasesDuration;
            return this;
        }

        public Builder setMaxSequentialFailureCount(int maxSequentialFailureCount) {
            this.maxSequentialFailureCount = maxSequentialFailureCount;
            return this;
        }

        public Builder setCorrectAnswerAdditionalPlaybackCount(int correctAnswerAdditionalPlaybackCount) {
            this.correctAnswerAdditionalPlaybackCount = correctAnswerAdditionalPlaybackCount;
            return this;
        }

        public Builder setAdditionalRepetitionWithSpeakerForBigFailureResultCount(int additionalRepetitionWithSpeakerForBigFailureResultCount) {
            this.additionalRepetitionWithSpeakerForBigFailureResultCount = additionalRepetitionWithSpeakerForBigFailureResultCount;
            return this;
        }

        public Builder setAdditionalRepetitionWithSpeakerForMaxFailureResultCount(int additionalRepetitionWithSpeakerForMaxFailureResultCount) {
            this.additionalRepetitionWithSpeakerForMaxFailureResultCount = additionalRepetitionWithSpeakerForMaxFailureResultCount;
            return this;
        }

        public Builder setMaxBasketPhraseFailureRepeatCount(int maxBasketPhraseFailureRepeatCount) {
            this.maxBasketPhraseFailureRepeatCount = maxBasketPhraseFailureRepeatCount;
            return this;
        }

        public Builder setMaxBasketFailureRepeatCount(int maxBasketFailureRepeatCount) {
            this.maxBasketFailureRepeatCount = maxBasketFailureRepeatCount;
            return this;
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference is equal at once; otherwise all 24 fields are compared by value.
        if (this == o) return true;
        // Requires the exact class rather than instanceof, so an instance of a subclass never
        // equals a plain LearningSettings, even with identical values.
        if (o == null || LearningSettings.class != o.getClass()) return false;
        final LearningSettings that = (LearningSettings) o;
        return successPercentage == that.successPercentage
                && gapBetweenVoiceCommandsSwitchDuration == that.gapBetweenVoiceCommandsSwitchDuration
                && gapBetweenPhrasesDuration == that.gapBetweenPhrasesDuration
                && gapOverrideResultDuration == that.gapOverrideResultDuration
                && awaitVoiceCommandTimeout == that.awaitVoiceCommandTimeout
                && awaitQuestionTimeout == that.awaitQuestionTimeout
                && confirmAlternativeTimeout == that.confirmAlternativeTimeout
                && basketLength == that.basketLength
                && maxSequentialFailureCount == that.maxSequentialFailureCount
                && maxTrainingSequentialFailureCount == that.maxTrainingSequentialFailureCount
                && minSequentialSuccessCount == that.minSequentialSuccessCount
                && maxPhraseFailureRepeatCount == that.maxPhraseFailureRepeatCount
                && maxPhraseSuccessRepeatCount == that.maxPhraseSuccessRepeatCount
                && maxBasketFailureRepeatCount == that.maxBasketFailureRepeatCount
                && maxBasketSuccessRepeatCount == that.maxBasketSuccessRepeatCount
                && maxBasketPhraseFailureRepeatCount == that.maxBasketPhraseFailureRepeatCount
                && maxBasketPhraseSuccessRepeatCount == that.maxBasketPhraseSuccessRepeatCount
                && maxOperationalSuggestionFailureCount == that.maxOperationalSuggestionFailureCount
                && maxDetectBigFailureCount == that.maxDetectBigFailureCount
                && maxHelpDetectBigFailureCount == that.maxHelpDetectBigFailureCount
                && correctAnswerAdditionalPlaybackCount == that.correctAnswerAdditionalPlaybackCount
                && additionalRepetitionWithSpeakerForFailureResultCount == that.additionalRepetitionWithSpeakerForFailureResultCount
                && additionalRepetitionWithSpeakerForBigFailureResultCount == that.additionalRepetitionWithSpeakerForBigFailureResultCount
                && additionalRepetitionWithSpeakerForMaxFailureResultCount == that.additionalRepetitionWithSpeakerForMaxFailureResultCount;
    }

    @Override
    public String toString() {
        // Prints each field under its Java name, not its JSON key, for example
        // awaitVoiceCommandTimeout rather than voiceCommandMaxTime.
        return "LearningSettings{" +
                "successPercentage=" + successPercentage +
                ", gapBetweenVoiceCommandsSwitchDuration=" + gapBetweenVoiceCommandsSwitchDuration +
                ", gapBetweenPhrasesDuration=" + gapBetweenPhrasesDuration +
                ", gapOverrideResultDuration=" + gapOverrideResultDuration +
                ", awaitVoiceCommandTimeout=" + awaitVoiceCommandTimeout +
                ", awaitQuestionTimeout=" + awaitQuestionTimeout +
                ", confirmAlternativeTimeout=" + confirmAlternativeTimeout +
                ", basketLength=" + basketLength +
                ", maxSequentialFailureCount=" + maxSequentialFailureCount +
                ", maxTrainingSequentialFailureCount=" + maxTrainingSequentialFailureCount +
                ", minSequentialSuccessCount=" + minSequentialSuccessCount +
                ", maxPhraseFailureRepeatCount=" + maxPhraseFailureRepeatCount +
                ", maxPhraseSuccessRepeatCount=" + maxPhraseSuccessRepeatCount +
                ", maxBasketFailureRepeatCount=" + maxBasketFailureRepeatCount +
                ", maxBasketSuccessRepeatCount=" + maxBasketSuccessRepeatCount +
                ", maxBasketPhraseFailureRepeatCount=" + maxBasketPhraseFailureRepeatCount +
                ", maxBasketPhraseSuccessRepeatCount=" + maxBasketPhraseSuccessRepeatCount +
                ", maxOperationalSuggestionFailureCount=" + maxOperationalSuggestionFailureCount +
                ", maxDetectBigFailureCount=" + maxDetectBigFailureCount +
                ", maxHelpDetectBigFailureCount=" + maxHelpDetectBigFailureCount +
                ", correctAnswerAdditionalPlaybackCount=" + correctAnswerAdditionalPlaybackCount +
                ", additionalRepetitionWithSpeakerForFailureResultCount=" + additionalRepetitionWithSpeakerForFailureResultCount +
                ", additionalRepetitionWithSpeakerForBigFailureResultCount=" + additionalRepetitionWithSpeakerForBigFailureResultCount +
                ", additionalRepetitionWithSpeakerForMaxFailureResultCount=" + additionalRepetitionWithSpeakerForMaxFailureResultCount +
                '}';
    }

    public final int successPercentage;
    /**
     * Пауза при переключении голосовых команд
     */
    @Json(name="pauseCommandSwitch")
    public final long gapBetweenVoiceCommandsSwitchDuration;
    /**
     * Длительность паузы между фразами.
     */
    @Json(name="pauseBetweenPhrases")
    public final long gapBetweenPhrasesDuration;
    /**
     * Пауза перед заменой результата распознавания.
     */
    @Json(name="pauseOverrideResult")
    public final long gapOverrideResultDuration;
    /**
     * Read from the JSON key voiceCommandMaxTime; it backs both getDelay for VOICE_COMMAND_AWAIT
     * and getListeningDuration.
     */
    @Json(name="voiceCommandMaxTime")
    public final long awaitVoiceCommandTimeout;
    /**
     * Backs getDelay for ASK_QUESTION; DEFAULT sets 120000, the largest of the default durations.
     */
    @Json(name="awaitQuestionTimeout")
    public final long awaitQuestionTimeout;
    /**
     * Backs getDelay for CONFIRM_ALTERNATIVE; 5000 in DEFAULT.
     */
    @Json(name="confirmAlternativeTimeout")
    public final long confirmAlternativeTimeout;
    /**
     * No lookup method here reads basketLength, and the DEFAULT block never sets it, so DEFAULT
     * carries 0.
     */
    @Json(name="basketLength")
    public final long basketLength;

    public final int maxSequentialFailureCount;
    public final int maxTrainingSequentialFailureCount;
    public final int minSequentialSuccessCount;

    /**
     * Read from the key phraseTotal and returned for both PHRASE_LEVEL_FAILURE and
     * PHRASE_LEVEL_TOTAL_REPEATS; the basket and basket-phrase failure fields below are paired
     * with their total keys the same way.
     */
    @Json(name="phraseTotal")
    public final int maxPhraseFailureRepeatCount;
    @Json(name="phraseSuccess")
    public final int maxPhraseSuccessRepeatCount;
    @Json(name="basketTotal")
    public final int maxBasketFailureRepeatCount;
    @Json(name="basketSuccess")
    public final int maxBasketSuccessRepeatCount;
    @Json(name="basketPhraseTotal")
    public final int maxBasketPhraseFailureRepeatCount;
    @Json(name="basketPhraseSuccess")
    public final int maxBasketPhraseSuccessRepeatCount;
    /**
     * Read from operationalSuggestionTotal and returned only for OPERATIONAL_SUGGESTION_FAILURE;
     * the matching success key has no field and is fixed at 1.
     */
    @Json(name="operationalSuggestionTotal")
    public final int maxOperationalSuggestionFailureCount;
    @Json(name="detectBigFailureCount")
    public final int maxDetectBigFailureCount;
    @Json(name="helpDetectBigFailureCount")
    public final int maxHelpDetectBigFailureCount;
    public final int correctAnswerAdditionalPlaybackCount;
    public final int additionalRepetitionWithSpeakerForFailureResultCount;
    public final int additionalRepetitionWithSpeakerForBigFailureResultCount;
    public final int additionalRepetitionWithSpeakerForMaxFailureResultCount;

    /**
     * Copies all 24 values from the builder. A field added to the class has to be added here, to
     * the Builder with its setter and copy constructor, to equals and to toString, or copies and
     * comparisons will leave it out.
     */
    private LearningSettings(final Builder builder) {
        successPercentage = builder.successPercentage;
        gapBetweenVoiceCommandsSwitchDuration = builder.gapBetweenVoiceCommandsSwitchDuration;
        gapBetweenPhrasesDuration = builder.gapBetweenPhrasesDuration;
        gapOverrideResultDuration = builder.gapOverrideResultDuration;
        awaitVoiceCommandTimeout = builder.awaitVoiceCommandTimeout;
        awaitQuestionTimeout = builder.awaitQuestionTimeout;
        confirmAlternativeTimeout = builder.confirmAlternativeTimeout;
        basketLength = builder.basketLength;
        maxSequentialFailureCount = builder.maxSequentialFailureCount;
        maxTrainingSequentialFailureCount = builder.maxTrainingSequentialFailureCount;
        minSequentialSuccessCount = builder.minSequentialSuccessCount;
        maxPhraseFailureRepeatCount = builder.maxPhraseFailureRepeatCount;
        maxPhraseSuccessRepeatCount = builder.maxPhraseSuccessRepeatCount;
        maxBasketFailureRepeatCount = builder.maxBasketFailureRepeatCount;
        maxBasketSuccessRepeatCount = builder.maxBasketSuccessRepeatCount;
        maxBasketPhraseFailureRepeatCount = builder.maxBasketPhraseFailureRepeatCount;
        maxBasketPhraseSuccessRepeatCount = builder.maxBasketPhraseSuccessRepeatCount;
        maxOperationalSuggestionFailureCount = builder.maxOperationalSuggestionFailureCount;
        maxDetectBigFailureCount = builder.maxDetectBigFailureCount;
        maxHelpDetectBigFailureCount = builder.maxHelpDetectBigFailureCount;
        correctAnswerAdditionalPlaybackCount = builder.correctAnswerAdditionalPlaybackCount;
        additionalRepetitionWithSpeakerForFailureResultCount = builder.additionalRepetitionWithSpeakerForFailureResultCount;
        additionalRepetitionWithSpeakerForBigFailureResultCount = builder.additionalRepetitionWithSpeakerForBigFailureResultCount;
        additionalRepetitionWithSpeakerForMaxFailureResultCount = builder.additionalRepetitionWithSpeakerForMaxFailureResultCount;
    }

    /**
     * Filled in by the static block below when the class is initialised; to vary only a few
     * values, start from new Builder(DEFAULT), since an empty Builder leaves every unset field at
     * 0.
     */
    public static LearningSettings DEFAULT;
    static {
        final Builder builder = new Builder();
        builder.setSuccessPercentage(90);
        builder.setGapBetweenVoiceCommandsSwitchDuration(2000);
        // A zero gap makes getDelay(PHRASE) return 0 with these defaults.
        builder.setGapBetweenPhrasesDuration(0);
        builder.setGapOverrideResultDuration(2000);
        builder.setAwaitVoiceCommandTimeout(10000);
        builder.setAwaitQuestionTimeout(120000);
        builder.setConfirmAlternativeTimeout(5000);
        // These three feed the sequential cases of getRepeatLimit: 2 for SEQUENTIAL_FAILURE, 1 for
        // SEQUENTIAL_TRAINING_FAILURE and 5 for SEQUENTIAL_GOOD_RECOGNITIONS.
        builder.setMaxSequentialFailureCount(2);
        builder.setMaxTrainingSequentialFailureCount(1);
        builder.setMinSequentialSuccessCount(5);
        builder.setMaxPhraseFailureRepeatCount(2);
        builder.setMaxPhraseSuccessRepeatCount(2);
        builder.setMaxBasketFailureRepeatCount(2);
        builder.setMaxBasketSuccessRepeatCount(2);
        builder.setMaxBasketPhraseFailureRepeatCount(2);
        builder.setMaxBasketPhraseSuccessRepeatCount(2);
        builder.setMaxOperationalSuggestionFailureCount(2);
        builder.setMaxDetectBigFailureCount(2);
        builder.setMaxHelpDetectBigFailureCount(3);
        builder.setCorrectAnswerAdditionalPlaybackCount(1);
        builder.setAdditionalRepetitionWithSpeakerForFailureResultCount(1);
        builder.setAdditionalRepetitionWithSpeakerForBigFailureResultCount(2);
        builder.setAdditionalRepetitionWithSpeakerForMaxFailureResultCount(3);
        DEFAULT = builder.build();
    }
}
