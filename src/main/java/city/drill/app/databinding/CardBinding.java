package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

/**
 * Base binding for a learning program settings card. The container Space passed in is not stored.
 */
public abstract class CardBinding extends ViewDataBinding {
  protected BaseItem viewModel;

  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space container) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCardModel(BaseItem viewModel);
}
