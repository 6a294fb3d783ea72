/*
 * Base for non-dismissible selection menus that list learning units in recyclerView3 and bind the
 * view model to the layout as its item. The adapter's enabled state follows the view model's
 * confirm-visible stream.
 */
package city.drill.app.general.learningunit.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.UnitListPresenter;
import city.drill.app.learning.menu2.LearningUnitMenuAdapter;
import city.drill.app.learning.menu2.LearningUnitMenuItemAdapter;
import city.drill.app.databinding.RecyclerViewBinding;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;

public abstract class BaseLearningUnitMenuSelectionFragment<LEARNING_UNIT extends LearningUnit, HOLDER, MODEL extends UnitListPresenter<LEARNING_UNIT, HOLDER>>  extends BaseItemSelectionFromHolderFragment<LEARNING_UNIT, HOLDER, RecyclerViewBinding, MODEL> {

    public BaseLearningUnitMenuSelectionFragment(String LogCategory) {
        // For example, "Lesson" becomes the log category "Lesson.LearningUnitSelectionMenu".
        super(LogCategory + ".LearningUnitSelectionMenu");
        setDismissible(false);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView3;
    }

    @Override
    protected void bindHolder() {
        getBinding().setItem(getViewModel());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_common_menu_learning_unit_selection;
    }

    @Override
    protected LearningUnitMenuAdapter createAdapter() {
        LearningUnitMenuItemAdapter adapter = new LearningUnitMenuItemAdapter<>(getDialogTag());
        // The adapter is enabled or disabled according to the values from observeConfirmVisible.
        adapter.enabledWhen(getViewModel().observeConfirmVisible());

        return adapter;
    }
}
