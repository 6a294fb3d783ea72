/*
 * Boolean-typed request carrying the RecognitionMode to switch to, which is stored without any
 * null check.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.recognition.result.RecognitionMode;

public class SwitchToWorkMode extends ActionRequest<Boolean> {
    public final RecognitionMode workMode;

    public SwitchToWorkMode(RecognitionMode workMode) {
        this.workMode = workMode;
    }

    @Override
    public String toString() {
        return "SwitchToWorkMode{" +
                "workMode=" + workMode +
                '}';
    }
}
