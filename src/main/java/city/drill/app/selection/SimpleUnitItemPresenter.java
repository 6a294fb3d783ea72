package city.drill.app.selection;

import city.drill.app.lesson.model.LearningUnit;

public class SimpleUnitItemPresenter<LEARNING_UNIT extends LearningUnit> extends ExpandableUnitItemPresenter<LEARNING_UNIT> {

    public SimpleUnitItemPresenter(String modelName, LEARNING_UNIT learningUnit) {
        super(modelName, learningUnit);
    }

    @Override
    protected Object getOrderKey(LEARNING_UNIT oldItem) {
        // A constant key makes itemsEqual compare units by id alone.
        return 0;
    }
}
