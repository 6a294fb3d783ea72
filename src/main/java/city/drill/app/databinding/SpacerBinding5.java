/*
 * Concrete ItemBinding2 for a layout holding a single Space. It observes no fields, ignores the
 * presenter passed to setViewModel, and its executeBindings only clears dirtyFlags, so binding
 * never changes the view.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;

public class SpacerBinding5 extends ItemBinding2  {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final Space spacer;

  // dirty flag
  private long dirtyFlags = -1L;

  public SpacerBinding5(@NonNull DataBindingComponent boundComponent, @NonNull View root) {
    // 1 is the number of views mapBindings collects, namely the Space at index 0.
    this(boundComponent, root, mapBindings(boundComponent, root, 1,
        sIncludes, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Any non-zero value makes hasPendingBindings true until executeBindings zeroes it, and
        // executeBindings has nothing else to do.
        dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int index, Object object, int fieldId) {
      // Passing 0 observable slots to the superclass means no field change can reach this method
      // with a real index.
      return false ;
  }

  @Override
  public void setViewModel(@Nullable LessonSettingsPresenter viewModel) {
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
  private SpacerBinding5(@NonNull DataBindingComponent boundComponent, @NonNull View root, @NonNull Object[] bindings) {
      super(boundComponent, root, 0
      );
    // Clearing the tag takes the layout's binding tag off the view once it has been captured.
    this.spacer = (Space) bindings[0];
    this.spacer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
