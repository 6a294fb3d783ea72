package city.drill.app.action.model2;

/**
 * The loop types of a loop step.
 */
public enum LoopType {
    /**
     * Tells whether the associated program messages run before or after the loop's action.
     */
    PROGRAM_MESSAGES_ASSOCIATED_BEFORE,
    PROGRAM_MESSAGES_ASSOCIATED_AFTER,
}
