package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.settings.items.LearningProgramSettingsItem;

/**
 * Binding of the learning program settings screen (fragment_common_learning_program_settings) as
 * its fragment sees it: the settings list and the item it shows.
 */
public abstract class FragmentCommonLearningProgramSettingsBinding extends ViewDataBinding {

    /** The settings list (the fragment's name for it). */
    public final RecyclerView recyclerView2;

    protected FragmentCommonLearningProgramSettingsBinding(Object bindingComponent, View root, int localFieldCount,
                                                           RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView2 = recyclerView;
    }

    public abstract void setViewModel(LearningProgramSettingsItem viewModel);
}
