/*
 * Lists the hint sets a lesson screen can show. Each is a fixed bundle of the targets it points
 * at, plus an optional associated message, a delay, pause and interrupt flags, a step count, an
 * auto-show limit and a display data mode. Constants pass only what differs from the defaults. The
 * shorter constructors chain into the eight-argument one, filling in no message, zero delay, no
 * pause, no interrupt, zero steps, a limit of 1 and DisplayDataMode.AUTO.
 */
package city.drill.app.hint.set;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.util.ArrayUtils;

public enum HintSet {
    CHANGE_LESSON_DURATION(HintTarget.CHANGE_LESSON_DURATION_BUTTON),
    CHANGE_LESSON_DURATION_DIALOG(HintTarget.CHANGE_LESSON_DURATION_CONTROL),
    /**
     * The only constant that spells out every value, so that it can set its display mode to MOCK;
     * its other values equal the defaults.
     */
    WORD_TRANSLATION(null, 0L, false, false, 0, 1, DisplayDataMode.MOCK, HintTarget.WORD_TRANSLATION),
    WAIT_FOR_ANSWER(HintTarget.REPLAY_BUTTON),
    TASK_REPLAY(HintTarget.REPLAY_BUTTON),
    KNOW_ANSWER(HintTarget.KNOW_BUTTON),
    RIGHT_DISAGREE_BUTTON(HintTarget.RIGHT_DISAGREE_BUTTON),
    TAKE_PROMPT(HintTarget.PROMPT_BUTTON),
    LISTEN_ANSWER(HintTarget.LISTEN_ANSWER_BUTTON),
    LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM(HintTarget.LISTEN_ANSWER_BUTTON_FOR_POTENTIAL_RECOGNITION_PROBLEM),
    VALUE_ANSWER(HintTarget.RIGHT_BUTTON, HintTarget.WRONG_BUTTON),
    /**
     * Its single argument is not a HintTarget, so the message-plus-targets constructor is chosen.
     * The prompt becomes the associated message, the target list is empty, and containsAnyHint is
     * false for any target.
     */
    AUTO_TYPING_INSTRUCTIONS(PromptId.TUTORIAL_AUTO_TYPING_INSTRUCTIONS),
    /**
     * Takes the targets-only constructor with an empty array: no message, no targets, limit 1.
     */
    NONE;

    MessageType mAssociatedMessage;
    int mAutoShowMaxCount;
    int mDelayMillis;
    public final DisplayDataMode displayDataMode;
    /**
     * Every constant goes through a varargs constructor, so this array is non-null here, though it
     * may be empty.
     */
    HintTarget[] mHints;
    boolean mInterruptOnAction;
    boolean mPauseNeeded;
    int mStepsToSkipOnAction;

    public enum DisplayDataMode {
        AUTO,
        ACTUAL,
        MOCK
    }

    HintSet(HintTarget... targetTypeArr) {
        this(null, targetTypeArr);
    }

    public MessageType getAssociatedMessage() {
        return this.mAssociatedMessage;
    }

    public int getAutoShowMaxCount() {
        return this.mAutoShowMaxCount;
    }

    // The members of this set under the names the hint presenter and action manager read.
    public boolean hasTarget(HintTarget... targets) { return containsAnyHint(targets); }
    public boolean hasMessage() { return hasAssociatedMessage(); }
    public MessageType getMessageId() { return getAssociatedMessage(); }
    public MessageType getMessageType() { return getAssociatedMessage(); }
    public int getShowLimit() { return getAutoShowMaxCount(); }

    public int getDelayMillis() {
        return this.mDelayMillis;
    }

    public int getStepsToSkipOnAction() {
        return this.mStepsToSkipOnAction;
    }

    public boolean hasAssociatedMessage() {
        return this.mAssociatedMessage != null;
    }

    /**
     * Stops at the first given target that ArrayUtils.contains finds in mHints. With no arguments
     * the loop never runs and the result is false. For VALUE_ANSWER, asking for WRONG_BUTTON alone
     * returns true.
     */
    public boolean containsAnyHint(HintTarget... targetTypeArr) {
        boolean containsAnyHintType = false;
        for (HintTarget targetType : targetTypeArr) {
            containsAnyHintType = ArrayUtils.contains(targetType, this.mHints);
            if (containsAnyHintType) {
                break;
            }
        }
        return containsAnyHintType;
    }

    public boolean isInterruptOnAction() {
        return this.mInterruptOnAction;
    }

    public boolean isPauseNeeded() {
        return this.mPauseNeeded;
    }

    /** In a tutorial, a set interrupted by the user's action closes before the next step. */
    public boolean closesBeforeNextStep() {
        return isInterruptOnAction();
    }

    HintSet(MessageType messageType, HintTarget... targetTypeArr) {
        this(messageType, 0L, false, false, 0, 1, targetTypeArr);
    }

    HintSet(MessageType messageType, long delayMillis, boolean pauseNeeded, boolean interruptOnAction, int stepsToSkip, int maxAutoShowCount, HintTarget... targetTypeArr) {
        this(messageType, delayMillis, pauseNeeded, interruptOnAction, stepsToSkip, maxAutoShowCount, DisplayDataMode.AUTO, targetTypeArr);
    }

    HintSet(MessageType associatedMessage, long delayMillis, boolean pauseNeeded, boolean interruptOnAction, int stepsToSkipOnAction, int autoShowMaxCount, DisplayDataMode displayDataMode, HintTarget... tooltips) {
        this.mAssociatedMessage = associatedMessage;
        // The narrowing cast keeps only the low 32 bits of the long; every constant here passes 0.
        this.mDelayMillis = (int) delayMillis;
        this.mPauseNeeded = pauseNeeded;
        this.mInterruptOnAction = interruptOnAction;
        this.mStepsToSkipOnAction = stepsToSkipOnAction;
        this.mAutoShowMaxCount = autoShowMaxCount;
        this.displayDataMode = displayDataMode;
        this.mHints = tooltips;
    }
}
