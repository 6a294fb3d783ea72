/*
 * Base binding that holds the views of an item row: icons, spacers, a frame container, a divider
 * and a title. The constructor only stores the views it is given. Subclasses apply a HintPresenter
 * through setViewModel and keep it in the bindable mViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class SpacedItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final Space leftSpacer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final Space startSpacer;

  @NonNull
  public final Space endSpacer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Space bottomSpacer;

  @Bindable
  protected HintPresenter mViewModel;

  protected SpacedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, Space leftSpacer, FrameLayout container, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon, View divider, Space startSpacer, Space endSpacer,
      TextView titleView, Space bottomSpacer) {
    // The superclass receives the binding component, the root view and the observable field count
    // used by subclasses.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.leftSpacer = leftSpacer;
    this.container = container;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.divider = divider;
    this.startSpacer = startSpacer;
    this.endSpacer = endSpacer;
    this.titleView = titleView;
    this.bottomSpacer = bottomSpacer;
  }

  public abstract void setViewModel(@Nullable HintPresenter viewModel);
}
