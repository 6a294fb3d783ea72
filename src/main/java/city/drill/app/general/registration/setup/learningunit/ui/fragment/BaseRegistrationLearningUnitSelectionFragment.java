/*
 * Base for registration screens that list learning units of one type so the user can pick one. It
 * builds on the holder-based selection fragment with a list-screen binding. Subclasses fix the
 * unit and presenter types. This class supplies the layout's recycler view, binds the presenter
 * into the layout as its view model, and builds the list adapter.
 */
package city.drill.app.general.registration.setup.learningunit.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;
import city.drill.app.databinding.ListScreenBinding;
import city.drill.app.learning.menu2.LearningUnitSelectionItemAdapter;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.registration.device.model.LearningUnitSetupPresenter;
import city.drill.app.registration.device.model.RegistrationParams;

public abstract class BaseRegistrationLearningUnitSelectionFragment<LEARNING_UNIT extends LearningUnit, MODEL extends LearningUnitSetupPresenter<LEARNING_UNIT>> extends BaseItemSelectionFromHolderFragment<LEARNING_UNIT, RegistrationParams, ListScreenBinding, MODEL> {

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    protected void bindHolder() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_unit_selection;
    }

    @Override
    protected LearningUnitSelectionItemAdapter<LEARNING_UNIT> createAdapter() {
        // The adapter is created with this fragment's dialog tag.
        LearningUnitSelectionItemAdapter<LEARNING_UNIT> adapter = new LearningUnitSelectionItemAdapter<>(getDialogTag());
        // Rows follow the presenter's selection-enabled stream instead of a fixed flag.
        adapter.enabledWhen(getViewModel().observeSelectionEnabled());
        return adapter;
    }

    protected BaseRegistrationLearningUnitSelectionFragment() {
        // Passes null as the superclass constructor argument; subclasses add nothing to it.
        super(null);
    }
}
