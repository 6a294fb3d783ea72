/*
 * Base for list widgets that show learning units as radio-option rows. Every row uses one
 * menu-selection layout and gets its presenter bound as the view model, while subclasses decide
 * how presenters are made.
 */
package city.drill.app.learning.menu2;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.RadioOptionBinding;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.ExpandableUnitItemPresenter;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.widget.DataBindingListAdapter;

/**
 * Adapter for learning unit menu items.
 */
public abstract class LearningUnitMenuAdapter<LEARNING_UNIT extends LearningUnit, MODEL extends ExpandableUnitItemPresenter<LEARNING_UNIT>>
        extends SelectableWidget<LEARNING_UNIT, MODEL, RadioOptionBinding> {

    @Override
    public int getItemViewType(int viewType) {
        // The argument is ignored, so all rows share one view type and layout.
        return LayoutIds.item_learning_unit_menu_selection;
    }

    @Override
    public void bindItem(LEARNING_UNIT item, MODEL itemViewModel, RadioOptionBinding dataBinding,
            DataBindingListAdapter<LEARNING_UNIT, MODEL, RadioOptionBinding>.BindingHolder holder) {
        // Only the presenter is bound and the item and holder go unused, so any per-row state must
        // live in the presenter.
        dataBinding.setViewModel(itemViewModel);
    }
}
