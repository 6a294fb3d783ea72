/*
 * Describes each step of loading a lesson, and the recognition loading state that applies while
 * the step runs, after it succeeds and after it fails, through the ActionState contract. Each
 * constant holds four values fixed at construction. The interface methods only report those
 * values, either directly or as a null check, so a null state makes the matching boolean false.
 * The one-argument constructor fills in the common defaults that the early steps use.
 */
package city.drill.app.recognition.status;

import city.drill.app.k0.e.a.a.state.ActionState;

public enum LessonLoadStep
        implements ActionState<RecognitionLoadingState> {
    /**
     * The single-argument form sets handleDataStatus to false, the loading state to LOADING and
     * the error state to RETRY, and uses the given value, possibly null, as the ok state.
     */
    LOAD_START_LANGUAGE_RESOURSES(null),
    INIT_START_LANGUAGE_RESOURCES(null),
    PROCESS_PENDING_PURCHASES(false, null, RecognitionLoadingState.LOADING, null),
    LOAD_PROFILE(null),
    LOAD_GLOBAL_SETTINGS(null),
    LOAD_COURSES(RecognitionLoadingState.LESSON),
    RELOAD_PROFILE(RecognitionLoadingState.LESSON),
    RELOAD_GLOBAL_SETTINGS(null),

    RELOAD_COURSES(RecognitionLoadingState.LESSON),
    /**
     * All three states are null here, so isBusy, isRunning and isCancelled return false, and
     * isFinished returns false as well.
     */
    SELECT_COURSE(false, null, null, null),
    LOAD_COURSE_LANGUAGE_RESOURCES(false, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.RETRY),
    LOAD_COURSE_RESOURCES(false, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.RETRY),
    INIT_COURSE_LANGUAGE_RESOURCES(false, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.RETRY),
    PREREQUISITES_CHECK(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_CURRENT_LESSON(false, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.RETRY),
    SEND_LESSON_RESULTS(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_NEXT_LESSON(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_INVITATION_CODE(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_PHRASE(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_TRANSLATION(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_ADVANCED_TRANSLATION(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_EXPLANATION(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    LOAD_RECOGNITION_TOKEN(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    /**
     * A null loading state makes isBusy return false and getLastState return null for this step,
     * unlike LOAD_RECOGNITION_TOKEN.
     */
    LOAD_RECOGNITION_TOKEN_SILENT(false, RecognitionLoadingState.LESSON, null, RecognitionLoadingState.LESSON),

    LOAD_TARIFFS(true, RecognitionLoadingState.LESSON, RecognitionLoadingState.LESSON_LOADING, RecognitionLoadingState.LESSON),
    ;

    boolean handleDataStatus;
    RecognitionLoadingState okState;
    RecognitionLoadingState errorState;
    RecognitionLoadingState loadingState;

    /**
     * Arguments come in the order flag, ok, loading, error. The fields are declared in a different
     * order, so each constant must follow this signature rather than the field order.
     */
    LessonLoadStep(
            boolean handleDataStatus,
            RecognitionLoadingState okState,
            RecognitionLoadingState loadingState,
            RecognitionLoadingState errorState
    ) {
        this.handleDataStatus = handleDataStatus;
        this.okState = okState;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }

    /**
     * Delegates with false, LOADING and RETRY; for example LOAD_COURSES becomes (false, LESSON,
     * LOADING, RETRY).
     */
    LessonLoadStep(RecognitionLoadingState okState) {
        this(false, okState, RecognitionLoadingState.LOADING, RecognitionLoadingState.RETRY);
    }

    /**
     * isBusy and getLastState both come from loadingState, isRunning and getNextState from
     * errorState, and isCancelled and getCurrentState from okState.
     */
    @Override
    public boolean isBusy() {
        return loadingState != null;
    }

    @Override
    public boolean isRunning() {
        return errorState != null;
    }

    @Override
    public boolean isFinished() {
        return handleDataStatus;
    }

    @Override
    public boolean isCancelled() {
        return okState != null;
    }

    @Override
    public RecognitionLoadingState getNextState() {
        return errorState;
    }

    @Override
    public RecognitionLoadingState getLastState() {
        return loadingState;
    }

    @Override
    public RecognitionLoadingState getCurrentState() {
        return okState;
    }
}
