package city.drill.app.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.settings.items.LearningProgramSettingsItem;

/**
 * Base binding of the learning program settings screen
 * (fragment_common_learning_program_settings) as ScreenBinding sees it: the list and the item it
 * shows.
 */
public abstract class ProgramListBinding extends FragmentCommonLearningProgramSettingsBinding {

    public final RecyclerView recyclerView;

    protected LearningProgramSettingsItem viewModel;

    protected ProgramListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
        this.recyclerView = recyclerView;
    }

    public LearningProgramSettingsItem getViewModel() {
        return viewModel;
    }
}
