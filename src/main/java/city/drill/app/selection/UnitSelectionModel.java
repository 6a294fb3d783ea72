/*
 * ItemSelectionModel for learning units, adding only a constructor that forwards the model name.
 */
package city.drill.app.selection;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.ui.ItemSelectionModel;

public class UnitSelectionModel<LEARNING_UNIT extends LearningUnit>
        extends ItemSelectionModel<LEARNING_UNIT> {

    public UnitSelectionModel(String modelName) {
        super(modelName);
    }
}
