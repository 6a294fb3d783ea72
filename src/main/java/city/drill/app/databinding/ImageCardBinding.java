/*
 * Abstract data-binding base for an image card whose model is a CloseableFieldsModel. A concrete
 * subclass implements setImageModel to keep the model in viewModel and rebind.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.selection.ui.CloseableFieldsModel;

public abstract class ImageCardBinding extends ViewDataBinding {
  protected CloseableFieldsModel viewModel;

  protected ImageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setImageModel(CloseableFieldsModel viewModel);
}
