/*
 * Abstract binding for the word info item layout. It holds an animator, a container and a
 * RecyclerView, takes a PromptId through setData, and creates instances through inflate factories.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.actions.PromptId;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class ItemWordInfoBinding extends ViewDataBinding {

  protected ItemWordInfoBinding(Object bindingComponent, View root, int localFieldCount, final BetterViewAnimator
      animator, final FrameLayout container, final RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.animator = animator;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  /**
   * Subclasses keep the id in data for their bindings to read.
   */
  public abstract void setData(@Nullable PromptId data);

  @Nullable
  public final BetterViewAnimator animator;

  @Nullable
  public final FrameLayout container;

  @Nullable
  public final RecyclerView recyclerView;

  @Nullable
  protected PromptId data;

  /**
   * Delegates to the four-argument overload with the default DataBindingComponent.
   */
  public static ItemWordInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWordInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent, boolean attachToParent, @Nullable Object component) {
    // Inflates item_word_info and returns the binding created for that layout.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.item_word_info, parent, attachToParent, component);
  }
}
