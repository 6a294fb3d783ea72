/*
 * Selection adapter that builds one SimpleUnitItemPresenter per unit, tied to this widget's tag.
 */
package city.drill.app.learning.menu2;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.SimpleUnitItemPresenter;

public class LearningUnitSelectionItemAdapter<LEARNING_UNIT extends LearningUnit> extends LearningUnitSelectionAdapter<LEARNING_UNIT, SimpleUnitItemPresenter<LEARNING_UNIT>> {

    public LearningUnitSelectionItemAdapter(String tag) {
        setTag(tag);
    }

    @Override
    public SimpleUnitItemPresenter<LEARNING_UNIT> createViewModel(LEARNING_UNIT learningUnit) {
        SimpleUnitItemPresenter<LEARNING_UNIT> item = new SimpleUnitItemPresenter<>(getTag(), learningUnit);
        // The presenter gets the widget's selected item and enabled state before it is returned,
        // so it is set up before it is bound.
        item.selectItemWith(getSelectedItem());
        item.bindEnabled(enabledState());
        return item;
    }
}
