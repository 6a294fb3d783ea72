/*
 * Base binding for a layout with one image view, keeping a protected CloseableFieldsModel field
 * that subclasses fill through the abstract setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.selection.ui.CloseableFieldsModel;

public abstract class IconBinding extends ViewDataBinding {
    protected CloseableFieldsModel viewModel;

    protected IconBinding(final Object undefined, final View view, final int localFieldCount,
        final ImageView imageView) {
        super(undefined, view, localFieldCount);
    }

    public abstract void setViewModel(CloseableFieldsModel PathSideMenu);

}
