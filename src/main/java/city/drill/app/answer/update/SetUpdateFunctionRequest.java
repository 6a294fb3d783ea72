package city.drill.app.answer.update;

import city.drill.app.bus.ActionRequest;
import city.drill.app.recognition.result.RecognitionState;

import i.a.b.b.d_2;

/**
 * Bus request, answered with a Boolean, that hands over a function mapping one answer state to the
 * next.
 */
public class SetUpdateFunctionRequest extends ActionRequest<Boolean> {
    public final d_2<RecognitionState, RecognitionState> updateFunction;

    /**
     * The function is kept by reference and not checked for null.
     */
    public SetUpdateFunctionRequest(d_2<RecognitionState, RecognitionState> updateFunction) {
        this.updateFunction = updateFunction;
    }
}
