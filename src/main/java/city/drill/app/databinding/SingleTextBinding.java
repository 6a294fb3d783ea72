/*
 * Base binding that holds one title text view under two field names and leaves setViewModel for a
 * ThemeSelectionItem to subclasses.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.appearance.selection.model.ThemeSelectionItem;

public abstract class SingleTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;
  /** The same view under the name CardItemBinding reads it by. */
  public final TextView titleText;

  @Bindable
  protected ThemeSelectionItem viewModel;

  protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView) {
    // The superclass receives the binding component, the root view and how many observable fields
    // a subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.titleText = titleView;
  }

  public abstract void setViewModel(@Nullable ThemeSelectionItem viewModel);
}
