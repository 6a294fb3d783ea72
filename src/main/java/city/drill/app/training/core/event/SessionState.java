/*
 * Gives nine TrainingTrigger constants session-state names. Each field is the very same object as
 * the TrainingTrigger constant it copies, so comparing by identity or by equals works with either
 * name.
 */
package city.drill.app.training.core.event;

import city.drill.app.recognition.result.TrainingTrigger;

/**
 * The session states the callers name here, as the TrainingTrigger constants they are.
 */
public final class SessionState {

    /**
     * A field added here must point at a constant that TrainingTrigger already declares; it cannot
     * create a new trigger.
     */
    public static final TrainingTrigger AUTO_CORRECTED_RESULT = TrainingTrigger.AUTO_CORRECTED_RESULT;
    public static final TrainingTrigger BASKET_EXAMINATION = TrainingTrigger.BASKET_EXAMINATION;
    public static final TrainingTrigger BASKET_OVERVIEW = TrainingTrigger.BASKET_OVERVIEW;
    public static final TrainingTrigger CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE = TrainingTrigger.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE;
    public static final TrainingTrigger NEW_MATERIAL_INTRODUCTION = TrainingTrigger.NEW_MATERIAL_INTRODUCTION;
    public static final TrainingTrigger PAUSE_MODE = TrainingTrigger.PAUSE_MODE;
    public static final TrainingTrigger POTENTIAL_CORRECT = TrainingTrigger.POTENTIAL_CORRECT;
    public static final TrainingTrigger RESULT_CONFIRMATION_ACTIVATED = TrainingTrigger.RESULT_CONFIRMATION_ACTIVATED;
    public static final TrainingTrigger TASK_INTRODUCTION = TrainingTrigger.TASK_INTRODUCTION;

    /**
     * The private constructor stops instances being made outside this class.
     */
    private SessionState() {
    }
}
