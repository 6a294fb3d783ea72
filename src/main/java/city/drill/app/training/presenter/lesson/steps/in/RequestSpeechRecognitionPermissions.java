/*
 * Carries no fields; its ActionRequest type argument is ExternalRecognition.Status, and toString
 * prints just the class name.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.recognition.result.ExternalRecognition;

public class RequestSpeechRecognitionPermissions extends ActionRequest<ExternalRecognition.Status> {

    @Override
    public String toString() {
        return "RequestSpeechRecognitionPermissions{" +
                '}';
    }
}
