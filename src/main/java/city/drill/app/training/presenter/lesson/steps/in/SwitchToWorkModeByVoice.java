/*
 * Boolean-typed request carrying the InputType of a voice command. toString prints that type
 * inside braces.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.recognition.result.InputType;

public class SwitchToWorkModeByVoice extends ActionRequest<Boolean> {
    public final InputType voiceCommandRequestType;

    public SwitchToWorkModeByVoice(InputType voiceCommandRequestType) {
        this.voiceCommandRequestType = voiceCommandRequestType;
    }

    @Override
    public String toString() {
        return "SwitchToWorkMode{" +
                "voiceCommandRequestType=" + voiceCommandRequestType +
                '}';
    }
}
