/*
 * Requests PhraseSettings for one section of a learning unit. It holds the unit and a
 * PhraseSelectionRequest, both final and unchecked for null.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;

public class GetSectionSettings extends ActionRequest<PhraseSettings> {
    public final LearningUnit learningUnit;
    public final PhraseSelectionRequest section;

    public GetSectionSettings(LearningUnit learningUnit,
                              PhraseSelectionRequest section) {
        this.learningUnit = learningUnit;
        this.section = section;
    }

    @Override
    public String toString() {
        // Only the unit is shortened through shortDescription; the section is printed with its own
        // toString.
        return "GetSectionSettings{" +
                "learningUnit=" + LearningUnit.shortDescription(learningUnit) +
                ", section=" + section +
                '}';
    }
}
