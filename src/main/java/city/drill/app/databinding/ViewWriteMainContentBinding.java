/*
 * Abstract binding for the write screen's main content layout. It exposes a root view, an included
 * SearchBarBinding2 toolbar and a Space, and holds a WriteFragment and a LessonScopeComponent set
 * by subclasses. Inflate factories create it from view_write_main_content.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.component.lesson.LessonScopeComponent;
import city.drill.app.write.main.ui.fragment.WriteFragment;

public abstract class ViewWriteMainContentBinding extends ViewDataBinding {

  /**
   * rootView is the binding's root passed to the superclass, while root is a separate view from
   * the layout that becomes the root field. Only root, toolbar and space3 are stored.
   */
  protected ViewWriteMainContentBinding(Object bindingComponent, View rootView, int localFieldCount, final View left, final View
      center, final View root, final Space spacer, final SearchBarBinding2 toolbar, final View
      currentPage, final Space space3, final Guideline top, final View underline) {
    super(bindingComponent, rootView, localFieldCount);
    this.root = root;
    this.toolbar = toolbar;
    // Registers the toolbar binding so pending checks and rebinds reach it through this binding.
    setContainedBinding(toolbar);
    // The spacer field holds the space3 argument, not the argument named spacer.
    this.spacer = space3;
  }

  /**
   * Subclasses keep the fragment in the fragment field for their bindings to read.
   */
  public abstract void setFragment(@Nullable WriteFragment fragment);

  public abstract void setData(@Nullable LessonScopeComponent data);

  @NonNull
  public final View root;

  @NonNull
  public final SearchBarBinding2 toolbar;

  @NonNull
  public final Space spacer;

  @Nullable
  protected LessonScopeComponent data;

  @Nullable
  protected WriteFragment fragment;

  public static ViewWriteMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewWriteMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates view_write_main_content and returns the binding created for that layout.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.view_write_main_content, parent, attachToParent, component);
  }
}
