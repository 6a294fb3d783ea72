/*
 * Requests a RecognizerController and carries the recognition mode, the learning unit and the
 * recognition settings. All three are final fields assigned once in the constructor, and none of
 * them is checked for null.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.RecognitionSettings;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.util.speech.RecognizerController;

public class GetRecognizerController extends ActionRequest<RecognizerController> {
    public final RecognitionMode workMode;
    public final LearningUnit learningUnit;
    public final RecognitionSettings recognitionSettings;

    public GetRecognizerController(RecognitionMode workMode,
                                   LearningUnit learningUnit,
                                   RecognitionSettings recognitionSettings) {
        this.workMode = workMode;
        this.learningUnit = learningUnit;
        this.recognitionSettings = recognitionSettings;
    }

    @Override
    public String toString() {
        // The learning unit is printed through LearningUnit.shortDescription, while the mode and
        // the settings use their own toString.
        return "GetRecognizerController{" +
                "workMode=" + workMode +
                ", learningUnit=" + LearningUnit.shortDescription(learningUnit) +
                ", recognitionSettings=" + recognitionSettings +
                '}';
    }
}
