/*
 * Concrete binding for a layout holding a single Space view; it observes nothing and writes
 * nothing to the view. Its dirty mask only tracks whether a pass is pending: invalidateAll sets
 * 0x2 and requests a rebind, and executeBindings clears the mask, so hasPendingBindings turns
 * false after the first pass.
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

public class SpacerBinding4 extends StateBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final Space spacer;
    private long dirtyFlags = -1;

    public SpacerBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SpacerBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has no field to dispatch and always
        // returns false.
        super(bindingComponent, root, 0);
        this.spacer = (Space) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Keeps no reference to the given state and sets no dirty bit, so a call neither changes the
     * view nor schedules a rebind.
     */
    @Override
    public void setUiState(@Nullable LessonSettingsPresenter UiState) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
