/*
 * Boolean-result bus request to activate recognition again, tagged with the way the activation was
 * triggered.
 */
package city.drill.app.recognition;

import city.drill.app.bus.ActionRequest;

/**
 * Запрос на повторную активацию распознавания.
 */
public class ReactivateRecognition extends ActionRequest<Boolean> {
    public enum ActivationType {
        VOICE,
        BUTTON,
        HEADSET,
    }

    /**
     * Trigger of this reactivation, fixed by the constructor and printed by toString.
     */
    public final ActivationType activationType;

    public ReactivateRecognition(ActivationType activationType) {
        this.activationType = activationType;
    }

    @Override
    public String toString() {
        return "ReactivateRecognition{" +
                "activationType=" + activationType +
                '}';
    }
}
