/*
 * Base data binding for a layout holding one ImageView, exposed as a public final field, with a
 * TaskSelectionItem view model that concrete subclasses store and bind through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.tasks.selection.TaskSelectionItem;

public abstract class ImageBinding extends ViewDataBinding {
    public final ImageView imageView;
    protected TaskSelectionItem viewModel;

    protected ImageBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setViewModel(TaskSelectionItem Val);}
