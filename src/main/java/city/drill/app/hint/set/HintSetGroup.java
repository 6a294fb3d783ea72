/*
 * Bundles hint sets into groups and attaches flags to each. The flags say whether hints are
 * automatic or part of a tutorial, whether they force the lesson setup open, respect visibility
 * settings or show one hint at a time, and whether they need close confirmation or resume the
 * lesson. Each group also has an auto-show limit. Three constructors chain into the full one, so a
 * constant fixes only the flags it lists and takes the rest as defaults. Getters and alias methods
 * read these values back for callers.
 */
package city.drill.app.hint.set;

public enum HintSetGroup {
    NONE(true, false, false, HintSet.NONE),
    NONE_FORCE(true, true, false, HintSet.NONE),
    /**
     * Manual groups pass autoHint false and forceOpenLessonSetup true, so isForced is true and
     * closesOnClick is false for them.
     */
    MANUAL_STEPPING_RECOGNITION(false, true, false, HintSet.WORD_TRANSLATION, HintSet.WAIT_FOR_ANSWER, HintSet.KNOW_ANSWER, HintSet.TAKE_PROMPT, HintSet.LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM, HintSet.VALUE_ANSWER),
    MANUAL_REGULAR_RECOGNITION(false, true, false, HintSet.WORD_TRANSLATION, HintSet.TASK_REPLAY, HintSet.TAKE_PROMPT, HintSet.KNOW_ANSWER, HintSet.LISTEN_ANSWER, HintSet.RIGHT_DISAGREE_BUTTON),
    MANUAL_RECORDING(false, true, false, HintSet.WORD_TRANSLATION, HintSet.TASK_REPLAY, HintSet.TAKE_PROMPT, HintSet.KNOW_ANSWER, HintSet.LISTEN_ANSWER),
    /**
     * Auto group whose only set is HintSet.NONE. It respects visibility settings, and
     * HintAutoShowViewModel gives it the expert-mode counter.
     */
    AUTO_EXPERT_MODE_SELECTED(true, false, true, HintSet.NONE),
    /**
     * Uses the seven-flag form: a tutorial group that respects visibility settings, does not show
     * one hint at a time, and resumes the lesson automatically.
     */
    AUTO_TYPING_INSTRUCTIONS(true, true, false, true, false, false, true, HintSet.AUTO_TYPING_INSTRUCTIONS);

    int mAutoShowMaxCount;
    boolean mAutoHint;
    boolean mAutoResumeLesson;
    boolean mConfirmHintClose;
    boolean mDisableAutoShowOnExplicitClose;
    boolean mForceOpenLessonSetup;
    /**
     * getHintSets returns this array itself, so anything written into it changes the group for all
     * callers.
     */
    HintSet[] mHintSets;
    boolean mOneHintAtATime;
    boolean mRespectVisibilitySettings;
    boolean mTutorialHint;

    /**
     * In the four-flag form, tutorial, close confirmation and auto resume are all false.
     * oneHintAtATime copies autoHint, so NONE, NONE_FORCE and AUTO_EXPERT_MODE_SELECTED close on a
     * click.
     */
    HintSetGroup(boolean autoHint, boolean forceOpenLessonSetup, boolean respectVisibilitySettings, HintSet... hintSets) {
        this(autoHint, false, forceOpenLessonSetup, respectVisibilitySettings, autoHint, false, false, hintSets);
    }

    public int getAutoShowMaxCount() {
        return this.mAutoShowMaxCount;
    }

    public HintSet[] getHintSets() {
        return this.mHintSets;
    }

    public boolean isAutoHint() {
        return this.mAutoHint;
    }

    public boolean isAutoResumeLesson() {
        return this.mAutoResumeLesson;
    }

    public boolean isConfirmHintClose() {
        return this.mConfirmHintClose;
    }

    public boolean isDisableAutoShowOnExplicitClose() {
        return this.mDisableAutoShowOnExplicitClose;
    }

    public boolean isForceOpenLessonSetup() {
        return this.mForceOpenLessonSetup;
    }

    public boolean isOneHintAtATime() {
        return this.mOneHintAtATime;
    }

    public boolean isRespectVisibilitySettings() {
        return this.mRespectVisibilitySettings;
    }

    public boolean isTutorialHint() {
        return this.mTutorialHint;
    }

    // The flags above under the names the hint presenter reads.
    public boolean isAutoShow() { return isAutoHint(); }
    public boolean isTutorial() { return isTutorialHint(); }
    public boolean isForced() { return isForceOpenLessonSetup(); }
    public boolean needsCloseConfirmation() { return isConfirmHintClose(); }
    public int getShowLimit() { return getAutoShowMaxCount(); }
    /** A confirmed close uses up the group's auto-shows (see HintPresenter.applyHintGroupState). */
    public boolean completesOnConfirm() { return isDisableAutoShowOnExplicitClose(); }
    /** Auto hints point at the real lesson screen; manual help groups show mock screens. */
    public boolean usesActualData() { return isAutoHint(); }
    /** A group that shows one hint at a time closes on a click instead of advancing. */
    public boolean closesOnClick() { return isOneHintAtATime(); }

    /**
     * Fixes autoShowMaxCount at 1 and disableAutoShowOnExplicitClose at false. No constant calls
     * the full constructor, so every group has a limit of 1 and completesOnConfirm returns false.
     */
    HintSetGroup(boolean autoHint, boolean tutorialHint, boolean forceOpenLessonSetup, boolean respectVisibilitySettings, boolean oneHintAtATime, boolean confirmHintClose, boolean autoResumeLesson, HintSet... hintSets) {
        this(autoHint, tutorialHint, forceOpenLessonSetup, respectVisibilitySettings, oneHintAtATime, confirmHintClose, autoResumeLesson, 1, false, hintSets);
    }

    HintSetGroup(boolean autoHint, boolean tutorialHint, boolean forceOpenLessonSetup, boolean respectVisibilitySettings, boolean oneHintAtATime, boolean confirmHintClose, boolean autoResumeLesson, int autoShowMaxCount, boolean disableAutoShowOnExplicitClose, HintSet... hintSets) {
        this.mAutoHint = autoHint;
        this.mForceOpenLessonSetup = forceOpenLessonSetup;
        this.mRespectVisibilitySettings = respectVisibilitySettings;
        this.mOneHintAtATime = oneHintAtATime;
        this.mConfirmHintClose = confirmHintClose;
        this.mTutorialHint = tutorialHint;
        this.mAutoResumeLesson = autoResumeLesson;
        this.mAutoShowMaxCount = autoShowMaxCount;
        this.mDisableAutoShowOnExplicitClose = disableAutoShowOnExplicitClose;
        this.mHintSets = hintSets;
    }
}
