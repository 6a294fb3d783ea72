package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.settings.items.LearningProgramSettingsItem;

/**
 * Base binding of the learning program settings screen
 * (fragment_common_learning_program_settings): the list and the item it shows.
 */
public abstract class ProgramListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected LearningProgramSettingsItem viewModel;

    protected ProgramListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(LearningProgramSettingsItem viewModel);

    public LearningProgramSettingsItem getViewModel() {
        return viewModel;
    }
}
