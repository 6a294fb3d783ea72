package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.Optional;

/**
 * Request to pick next learning unit to work with.
 */
public class PickLearningUnitRequest<LEARNING_UNIT extends LearningUnit>
        extends ActionRequest<Optional<LEARNING_UNIT>> {

    /**
     * There are no fields, and the printed name leaves out the Request suffix.
     */
    @Override
    public String toString() {
        return "PickLearningUnit{" +
                '}';
    }
}
