/*
 * Bus action request, typed to a Boolean result, that carries a function mapping one
 * RecognitionState to another; the class stores it and adds no logic.
 */
package city.drill.app.answer.update;

import city.drill.app.bus.ActionRequest;
import city.drill.app.recognition.result.RecognitionState;

import hu.akarnokd.rxjava2.functions.PlainFunction;

public class SetUpdateFunctionRequest extends ActionRequest<Boolean> {
    public final PlainFunction<RecognitionState, RecognitionState> updateFunction;

    public SetUpdateFunctionRequest(PlainFunction<RecognitionState, RecognitionState> updateFunction) {
        this.updateFunction = updateFunction;
    }
}
