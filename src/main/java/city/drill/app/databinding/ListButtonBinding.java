/*
 * Abstract base for a binding that exposes a RecyclerView and an action button. It holds the
 * LearningModeSettingsPresenter that subclasses receive through setItemModel and read when they
 * bind their views.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.learning.mode.settings.LearningModeSettingsPresenter;

public abstract class ListButtonBinding extends ViewDataBinding {

    protected LearningModeSettingsPresenter itemModel;

    public final RecyclerView recyclerView;
    public final Button actionButton;

    protected ListButtonBinding(Object bindingComponent, View root, int localFieldId, RecyclerView recyclerView, View view0, Button actionButton) {
        super(bindingComponent, root, localFieldId);
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
    }

    public abstract void setItemModel(LearningModeSettingsPresenter itemModel);
}
