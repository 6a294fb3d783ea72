/*
 * Abstract binding for a selection row: an icon, a title and a thumbnail, plus subtitle, label and
 * action areas each wrapped in its own FrameLayout. A MenuViewModel is supplied through setData.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.menu.viewmodel.MenuViewModel;

public abstract class ItemSelectionBinding extends ViewDataBinding {

  /**
   * Stores each view that the concrete subclass pulled out of the inflated row, and keeps no other
   * state.
   */
  protected ItemSelectionBinding(Object bindingComponent, View root, int localFieldCount, final ImageView icon,
      final TextView title, final ImageView thumbnail, final FrameLayout thumbnailContainer,
      final TextView subtitle, final FrameLayout subtitleContainer, final TextView label,
      final FrameLayout labelContainer, final FrameLayout actionContainer) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.title = title;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.subtitle = subtitle;
    this.subtitleContainer = subtitleContainer;
    this.label = label;
    this.labelContainer = labelContainer;
    this.actionContainer = actionContainer;
  }

  /**
   * Subclasses keep the model in data and bind it to the row's views.
   */
  public abstract void setData(@Nullable MenuViewModel data);

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final FrameLayout subtitleContainer;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout labelContainer;

  @NonNull
  public final FrameLayout actionContainer;

  /**
   * Null until setData is called. Subclasses are expected to handle a null model when binding.
   */
  @Nullable
  protected MenuViewModel data;
}
