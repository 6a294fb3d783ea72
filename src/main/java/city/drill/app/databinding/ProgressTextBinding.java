/*
 * Concrete binding for a layout holding a progress bar and a title text: it shows a
 * ModelProvider's status text observable in the title and applies window insets to the bar and the
 * root. Changes flow through a dirty-bit mask: setDetail sets 0x2, a change in the observed title
 * sets 0x1, invalidateAll sets 0x4, and executeBindings takes and clears the mask under the object
 * lock before touching views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.operation.ModelProvider;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.StringObservable;
import city.drill.app.binding.ViewBindings;

public class ProgressTextBinding extends ProgressBinding3 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView titleText;
    /**
     * Starts at -1, every bit set, so the binding reports pending work until its first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public ProgressTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, local field 0, for the title; bindings[1] becomes the base class's
        // progressBar.
        super(bindingComponent, root, 1, (ProgressBar) bindings[1]);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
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
            // Assigned rather than ORed, since 0x4 alone already meets every mask tested in
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemModelChange((StringObservable) object, fieldId);
        }
        return false;
    }

    private boolean onItemModelChange(StringObservable ItemModel, int fieldId) {
        // Only the catch-all property id marks the title dirty; other ids return false and trigger
        // no rebind.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDetail(@Nullable ModelProvider detail) {
        this.detail = detail;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ModelProvider detail = this.detail;
        StringObservable detailTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (detail != null) {
                // read detail.title
                detailTitle = detail.getStatusText();
            }
            // Moves the listener from the previous title observable to the new one, or drops it
            // when detailTitle is null, so later changes arrive as local field 0.
            updateRegistration(0, detailTitle);
        }
        // Insets are applied only on full invalidation: setDetail alone leaves 0x2, and 0x2 & 0x4
        // is 0, so this is skipped while the title still updates because 0x2 & 0x7 is nonzero.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindings.applyWindowInsets(this.progressBar, null, null, null, null, null, null, null, false);
            ViewBindings.applyWindowInsets(this.rootLayout, false, null, false, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setText(this.titleText, detailTitle);
        }
    }
}
