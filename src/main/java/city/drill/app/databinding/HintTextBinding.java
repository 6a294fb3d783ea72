/*
 * Shows a CharSequence in a label inside a frame, and shows or hides the frame depending on
 * whether the text is empty. setText stores the value and sets dirty bit 1, and invalidateAll sets
 * bit 2. executeBindings applies both the label text and the container visibility when either bit
 * is set.
 */
package city.drill.app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.ObservableValues;

public class HintTextBinding extends TextFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public HintTextBinding(DataBindingComponent component, View[] views) {
        this(component, views, ViewDataBinding.mapBindings(component, views, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the next pass apply the current text even if setText was never called.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass is given zero observable slots, so no field change ever reaches this
        // binding and none is handled.
        return false;
    }

    @Override
    public void setText(CharSequence text) {
        this.text = text;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BindingIds.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CharSequence text = this.text;

        boolean hasText = false;
        long textFlags = dirtyFlags & 3L;
        if (textFlags != 0L) {
            // TextUtils.isEmpty treats null and zero length alike: setText(null) and setText("")
            // both give hasText false, while a single space gives true.
            hasText = !TextUtils.isEmpty(text);
        }

        if (textFlags != 0L) {
            TextViewBindingAdapter.setText(this.label, text);
            this.container.setVisibility(ObservableValues.getVisibilityFromBoolean(hasText));
        }

    }

    private HintTextBinding(DataBindingComponent component, View[] views, Object[] bindings) {
        // Slot 1 of the two-slot array is the label and slot 0 the frame; the 0 passed here means
        // no observable slots.
        super(component, views[0], 0, (TextView) bindings[1], (FrameLayout) bindings[0]);
        this.label.setTag((Object) null);
        this.container.setTag((Object) null);
        setRootTag(views);
        invalidateAll();
    }
}
