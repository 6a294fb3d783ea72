/*
 * Binds a layout whose root is a LinearLayout holding an app bar and a toolbar. It has no model or
 * observables, so it only keeps the views and a dirty flag, which marks one pass pending after
 * construction or invalidateAll until executeBindings clears it.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import city.drill.app.ViewIds;

public class AppBarBinding extends CrashReportBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES =null;
    /**
     * Maps the two view ids to binding slots 1 and 2. Slot 0 is the root, which mapBindings fills
     * in the three-slot array.
     */
    private static final SparseIntArray id = new SparseIntArray();
    static {
        id.put(ViewIds.app_bar, 1);
        id.put(ViewIds.toolbar, 2);
    }
    /**
     * Starts at -1 so hasPendingBindings reports true even before the constructor's invalidateAll
     * runs.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public AppBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, id));
    }

    /**
     * The local field count passed to the superclass is 0, so no observable is ever registered
     * that could report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    private AppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (Toolbar) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
