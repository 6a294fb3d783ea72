/*
 * Abstract data-binding base for a card row whose model is a PlaybackSettingsItem kept in the
 * protected viewModel field. A concrete subclass implements setCardModel to store the item and
 * rebind the views.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.settings.items.PlaybackSettingsItem;

public abstract class CardBinding extends ViewDataBinding {
  protected PlaybackSettingsItem viewModel;

  protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space container) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCardModel(PlaybackSettingsItem viewModel);
}
