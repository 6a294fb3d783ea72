package city.drill.app.training.recognition.result;

import city.drill.app.recognition.result.PhraseEvent2;

/**
 * The resume pause the callers name here, as the PhraseEvent2 constant it is.
 */
public final class ResumeState {

    public static final PhraseEvent2 RESUME_RESULT_AWAITING = PhraseEvent2.RESUME_RESULT_AWAITING;

    private ResumeState() {
    }
}
