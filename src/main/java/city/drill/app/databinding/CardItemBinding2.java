/*
 * Base binding for a card item with an icon and a label. The constructor stores the card, icon and
 * label views, and subclasses apply a TaskSelectionItem through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import city.drill.app.tasks.selection.TaskSelectionItem;

public abstract class CardItemBinding2 extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  @Bindable
  protected TaskSelectionItem viewModel;

  protected CardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView iconView, TextView labelView) {
    // The superclass receives the binding component, the root view and the number of observable
    // fields that a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  public abstract void setViewModel(@Nullable TaskSelectionItem viewModel);
}
