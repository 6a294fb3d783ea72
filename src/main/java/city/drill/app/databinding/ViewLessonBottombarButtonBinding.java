/*
 * Abstract binding for a lesson bottom-bar button layout: a ConstraintLayout root with an icon and
 * a label, bound to a BottomBarCommand through setData and created through inflate factories.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.bottombar.BottomBarCommand;

public abstract class ViewLessonBottombarButtonBinding extends ViewDataBinding {

  /** The root layout under the name ImageTextBinding reads it by. */
  public final ConstraintLayout container;

  protected ViewLessonBottombarButtonBinding(Object bindingComponent, View root, int localFieldCount, final ConstraintLayout
      rootLayout, final ImageView icon, final TextView label) {
    super(bindingComponent, root, localFieldCount);
    // root and container are the same layout object, so code using either name sees the same view.
    this.root = rootLayout;
    this.icon = icon;
    this.label = label;
    this.container = rootLayout;
  }

  /**
   * Subclasses keep the command in data and use it to bind the icon and label.
   */
  public abstract void setData(@Nullable BottomBarCommand data);

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @Nullable
  protected BottomBarCommand data;

  public static ViewLessonBottombarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLessonBottombarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates view_lesson_bottombar_button and returns its binding, attaching to parent only when
    // attachToParent is true.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.view_lesson_bottombar_button, parent, attachToParent, component);
  }
}
