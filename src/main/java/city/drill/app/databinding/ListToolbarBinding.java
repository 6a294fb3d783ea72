/*
 * Abstract binding that exposes a back button, a RecyclerView and a submit button, and holds a
 * LearningProgramSelectionViewModel that subclasses bind to these views through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;

public abstract class ListToolbarBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final RecyclerView recyclerView;
    public final Button submitButton;

    /**
     * Held for subclasses and set through setViewModel.
     */
    protected LearningProgramSelectionViewModel viewModel;

    protected ListToolbarBinding(Object bindingComponent, View root, int localFieldCount, ImageButton backButton, RecyclerView recyclerView, View toolbarContainer, Button submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
    }

    /**
     * Accepts null, as its annotation states.
     */
    public abstract void setViewModel(@Nullable LearningProgramSelectionViewModel viewModel);
}
