/*
 * Holds an immutable snapshot of flags describing the current recognition step, plus a match
 * result and content type, all built through the nested Builder. Callers either start from an
 * empty Builder, whose flags default to false and references to null, or copy an existing state
 * with new Builder(state). They then change some fields through chained setters and call build to
 * get a fresh state. Two states are equal when all fourteen flags match and both references match
 * through ObjectUtils.areEqual; toString lists every field.
 */
package city.drill.app.recognition.result;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.matching.MatchResult;
import city.drill.app.util.ObjectUtils;

/**
 * All fields are final and set only by the private constructor, so a state cannot change after
 * build; to alter one, copy it into a Builder.
 */
public class RecognitionState
{

    /**
     * Each flag is stored exactly as the builder held it. No flag is derived from another and no
     * combination is checked, so correctRecognitionResult and wrongRecognitionResult can both be
     * true, or both false, if a caller sets them so.
     */
    public final boolean skipRecognitionAllowed;
    public final boolean correctAnswerRepetitionMode;
    public final boolean repetitionWithSpeakerMode;
    public final boolean overrideResultExplicitlyAllowed;
    public final boolean examinationMode;
    public final boolean lastNotEmptyRecognitionResultWrong;
    public final boolean unmodifiedUserSpokenRecognitionResult;
    public final boolean unmodifiedUserTypedRecognitionResult;
    public final boolean correctRecognitionResult;
    public final boolean wrongRecognitionResult;
    public final boolean confirmingAlternativePart;
    public final boolean lastShownRecognitionBelongsToCurrentPhrase;
    public final boolean lastAnswerIsEmpty;
    public final boolean lastAnswerIsInInterruptedOrInProgressState;
    /**
     * Both references are stored as the builder held them and are null when never set.
     */
    public final MatchResult matchResult;
    public final ContentType contentType;

    /**
     * Compares every field. A new field has to be added here, in toString, in the private
     * constructor and in both Builder constructors, or copies and comparisons will leave it out.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        // Requires exactly this class, so an object of any other class never compares equal, even
        // with matching fields.
        if (obj == null || RecognitionState.class != obj.getClass()) return false;

        RecognitionState other = (RecognitionState) obj;

        return skipRecognitionAllowed == other.skipRecognitionAllowed
            && correctAnswerRepetitionMode == other.correctAnswerRepetitionMode
            && repetitionWithSpeakerMode == other.repetitionWithSpeakerMode
            && overrideResultExplicitlyAllowed == other.overrideResultExplicitlyAllowed
            && examinationMode == other.examinationMode
            && lastNotEmptyRecognitionResultWrong == other.lastNotEmptyRecognitionResultWrong
            && unmodifiedUserSpokenRecognitionResult == other.unmodifiedUserSpokenRecognitionResult
            && unmodifiedUserTypedRecognitionResult == other.unmodifiedUserTypedRecognitionResult
            && correctRecognitionResult == other.correctRecognitionResult
            && wrongRecognitionResult == other.wrongRecognitionResult
            && confirmingAlternativePart == other.confirmingAlternativePart
            && lastShownRecognitionBelongsToCurrentPhrase == other.lastShownRecognitionBelongsToCurrentPhrase
            && lastAnswerIsEmpty == other.lastAnswerIsEmpty
            && lastAnswerIsInInterruptedOrInProgressState == other.lastAnswerIsInInterruptedOrInProgressState
            && ObjectUtils.areEqual(matchResult, other.matchResult)
            && ObjectUtils.areEqual(contentType, other.contentType)
            ;
    }

    /**
     * matchResult is wrapped in single quotes, unlike the other fields, and a null reference
     * prints as the text null.
     */
    @Override
    public String toString()
    {
        return "RecognitionState{" +
            "skipRecognitionAllowed=" + skipRecognitionAllowed +
            ", correctAnswerRepetitionMode=" + correctAnswerRepetitionMode +
            ", repetitionWithSpeakerMode=" + repetitionWithSpeakerMode +
            ", overrideResultExplicitlyAllowed=" + overrideResultExplicitlyAllowed +
            ", examinationMode=" + examinationMode +
            ", lastNotEmptyRecognitionResultWrong=" + lastNotEmptyRecognitionResultWrong +
            ", unmodifiedUserSpokenRecognitionResult=" + unmodifiedUserSpokenRecognitionResult +
            ", unmodifiedUserTypedRecognitionResult=" + unmodifiedUserTypedRecognitionResult +
            ", correctRecognitionResult=" + correctRecognitionResult +
            ", wrongRecognitionResult=" + wrongRecognitionResult +
            ", confirmingAlternativePart=" + confirmingAlternativePart +
            ", lastShownRecognitionBelongsToCurrentPhrase=" + lastShownRecognitionBelongsToCurrentPhrase +
            ", lastAnswerIsEmpty=" + lastAnswerIsEmpty +
            ", lastAnswerIsInInterruptedOrInProgressState=" + lastAnswerIsInInterruptedOrInProgressState +
            ", matchResult='" + matchResult + '\'' +
            ", contentType=" + contentType +
            '}';
    }

    /**
     * Private, so Builder.build is the only way to create a state; it copies each builder field
     * one to one.
     */
    private RecognitionState(final Builder builder)
    {
        skipRecognitionAllowed = builder.skipRecognitionAllowed;
        correctAnswerRepetitionMode = builder.correctAnswerRepetitionMode;
        repetitionWithSpeakerMode = builder.repetitionWithSpeakerMode;
        overrideResultExplicitlyAllowed = builder.overrideResultExplicitlyAllowed;
        examinationMode = builder.examinationMode;
        lastNotEmptyRecognitionResultWrong = builder.lastNotEmptyRecognitionResultWrong;
        unmodifiedUserSpokenRecognitionResult = builder.unmodifiedUserSpokenRecognitionResult;
        unmodifiedUserTypedRecognitionResult = builder.unmodifiedUserTypedRecognitionResult;
        correctRecognitionResult = builder.correctRecognitionResult;
        wrongRecognitionResult = builder.wrongRecognitionResult;
        confirmingAlternativePart = builder.confirmingAlternativePart;
        lastShownRecognitionBelongsToCurrentPhrase = builder.lastShownRecognitionBelongsToCurrentPhrase;
        lastAnswerIsEmpty = builder.lastAnswerIsEmpty;
        lastAnswerIsInInterruptedOrInProgressState = builder.lastAnswerIsInInterruptedOrInProgressState;
        matchResult = builder.matchResult;
        contentType = builder.contentType;
    }


    /**
     * Mutable holder for all sixteen fields. Every setter returns the same builder so calls can be
     * chained, and the order of setter calls does not matter because build reads only the final
     * values.
     */
    public static final class Builder
    {
        /**
         * With the no-argument constructor these keep Java defaults: false for each flag and null
         * for both references.
         */
        private boolean skipRecognitionAllowed;
        private boolean correctAnswerRepetitionMode;
        private boolean repetitionWithSpeakerMode;
        private boolean overrideResultExplicitlyAllowed;
        private boolean examinationMode;
        private boolean lastNotEmptyRecognitionResultWrong;
        private boolean unmodifiedUserSpokenRecognitionResult;
        private boolean unmodifiedUserTypedRecognitionResult;
        private boolean correctRecognitionResult;
        private boolean wrongRecognitionResult;
        private boolean confirmingAlternativePart;
        private boolean lastShownRecognitionBelongsToCurrentPhrase;
        private boolean lastAnswerIsEmpty;
        private boolean lastAnswerIsInInterruptedOrInProgressState;
        private MatchResult matchResult;
        private ContentType contentType;

        public Builder() { }

        /**
         * Accepts null, which clears any match result copied from an earlier state.
         */
        public Builder setMatchResult(final MatchResult m)
        {
            matchResult = m;
            return this;
        }

        public Builder setOverrideResultExplicitlyAllowed(final boolean p)
        {
            overrideResultExplicitlyAllowed = p;
            return this;
        }

        public Builder setRepetitionWithSpeakerMode(final boolean p)
        {
            repetitionWithSpeakerMode = p;
            return this;
        }

        public Builder setSkipRecognitionAllowed(final boolean p)
        {
            skipRecognitionAllowed = p;
            return this;
        }

        public Builder setUnmodifiedUserSpokenRecognitionResult(final boolean b)
        {
            this.unmodifiedUserSpokenRecognitionResult = b;
            return this;
        }

        public Builder setUnmodifiedUserTypedRecognitionResult(final boolean b)
        {
            this.unmodifiedUserTypedRecognitionResult = b;
            return this;
        }

        /**
         * Leaves correctRecognitionResult untouched; callers set both flags themselves.
         */
        public Builder setWrongRecognitionResult(final boolean b)
        {
            this.wrongRecognitionResult = b;
            return this;
        }

        /**
         * Each call makes a new state from the builder's current values. Later setter calls affect
         * only states built afterwards, so one builder can produce several states.
         */
        public RecognitionState build() { return new RecognitionState(this); }

        public Builder setConfirmingAlternativePart(final boolean b)
        {
            this.confirmingAlternativePart = b;
            return this;
        }

        public Builder setContentType(ContentType type)
        {
            this.contentType = type;
            return this;
        }

        public Builder setCorrectAnswerRepetitionMode(final boolean b)
        {
            correctAnswerRepetitionMode = b;
            return this;
        }

        public Builder setCorrectRecognitionResult(final boolean b)
        {
            correctRecognitionResult = b;
            return this;
        }

        public Builder setExaminationMode(final boolean b)
        {
            examinationMode = b;
            return this;
        }

        public Builder setLastAnswerIsEmpty(final boolean b)
        {
            lastAnswerIsEmpty = b;
            return this;
        }

        public Builder setLastAnswerIsInInterruptedOrInProgressState(final boolean b)
        {
            lastAnswerIsInInterruptedOrInProgressState = b;
            return this;
        }

        public Builder setLastNotEmptyRecognitionResultWrong(final boolean b)
        {
            lastNotEmptyRecognitionResultWrong = b;
            return this;
        }

        public Builder setLastShownRecognitionBelongsToCurrentPhrase(final boolean b)
        {
            lastShownRecognitionBelongsToCurrentPhrase = b;
            return this;
        }

        /**
         * Copies every field from an existing state, the usual way to derive a changed copy. For
         * example, new Builder(s).setLastAnswerIsEmpty(true).build(), when s has that flag false,
         * yields a state equal to s in every other field but not equal to s, and s itself is
         * unchanged. The two references are shared with s, not duplicated.
         */
        public Builder(final RecognitionState o)
        {
            skipRecognitionAllowed = o.skipRecognitionAllowed;
            correctAnswerRepetitionMode = o.correctAnswerRepetitionMode;
            repetitionWithSpeakerMode = o.repetitionWithSpeakerMode;
            overrideResultExplicitlyAllowed = o.overrideResultExplicitlyAllowed;
            examinationMode = o.examinationMode;
            lastNotEmptyRecognitionResultWrong = o.lastNotEmptyRecognitionResultWrong;
            unmodifiedUserSpokenRecognitionResult = o.unmodifiedUserSpokenRecognitionResult;
            unmodifiedUserTypedRecognitionResult = o.unmodifiedUserTypedRecognitionResult;
            correctRecognitionResult = o.correctRecognitionResult;
            wrongRecognitionResult = o.wrongRecognitionResult;
            confirmingAlternativePart = o.confirmingAlternativePart;
            lastShownRecognitionBelongsToCurrentPhrase = o.lastShownRecognitionBelongsToCurrentPhrase;
            lastAnswerIsEmpty = o.lastAnswerIsEmpty;
            lastAnswerIsInInterruptedOrInProgressState = o.lastAnswerIsInInterruptedOrInProgressState;
            matchResult = o.matchResult;
            this.contentType = o.contentType;
        }

    }
}
