package city.drill.app.feature.lesson.program.selection.model;

import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;

/**
 * Learning program selection for the words part; the selection works as soon as it is shown.
 */
public class LearningProgramSelectionModel extends LearningProgramSelectionViewModel {

    public LearningProgramSelectionModel(@ParentId String parentId) {
        super(parentId, true);
    }
}
