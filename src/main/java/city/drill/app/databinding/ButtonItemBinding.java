/*
 * Binds one ImageButton to a StepItem. The item's enabledState observable decides whether the
 * button is enabled, clicks go to the item, and a fixed tooltip string becomes the button's text
 * and content description. setItem and the observable registered in slot 0 each set a bit in
 * mDirtyFlags and request a rebind: 0x1 for the observable, 0x2 for a new item and 0x4 for full
 * invalidation. executeBindings later reads and clears these bits and updates only the view
 * properties whose bits are set.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ViewBindings;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;

public class ButtonItemBinding extends PreviousStepBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private ButtonClickListener mOnClickItemListener;
    /**
     * The -1 start value is overwritten by invalidateAll in the constructor, so the first pass
     * runs with only bit 0x4 set.
     */
    private long mDirtyFlags = -1L;
    private final ImageButton button;

    public ButtonItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ButtonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                1);
        this.button = (ImageButton) bindings[0];
        button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside every mask that executeBindings tests, so one pass redoes the
            // tooltip, the listener and the enabled state.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((city.drill.app.binding.BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(city.drill.app.binding.BooleanObservable model, int fieldId) {
        // Only a whole-object change (_all) marks bit 0x1. Returning true tells the binding
        // framework to schedule a rebind.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(StepItem item) {
        this.mViewModel = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the lock, so a change that arrives while views
            // are updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StepItem item = mViewModel;
        long enabledFlags = dirtyFlags & 0x7L;
        ButtonClickListener clickListener = null;
        BooleanObservable model;
        if (enabledFlags != 0) {
            model = item != null ? item.enabledState :  null;
            updateRegistration(0, model);

            // Example: setItem(x) sets 0x2, so the cached listener is pointed at x. With a null
            // item clickListener stays null, and the button's handler is removed below.
            if ((dirtyFlags & 0x6L) != 0 && item != null) {
                ButtonClickListener listener = this.mOnClickItemListener;
                if (listener == null) {
                    listener = new ButtonClickListener();
                    this.mOnClickItemListener = listener;
                }
                clickListener = listener.withModel(item);
            }
        } else {
            model = null;
        }

        // Only bit 0x4 reaches this branch, so the tooltip is written on the constructor pass and
        // after invalidateAll, but not by setItem alone.
        if ((dirtyFlags & 0x4L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.button.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_PREVIOUS_TOOLTIP));
            }
            ViewBindings.setTextCompat(this.button,
                    NullableStrings.toDisplayString(PromptId.ACTION_WATCH_BUTTON_PREVIOUS_TOOLTIP));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            button.setOnClickListener(clickListener);
        }
        if (enabledFlags != 0) {
            BindingAdapters.BindEnabled(this.button, model);
        }
    }

    public static class ButtonClickListener implements android.view.View.OnClickListener{
        private StepItem value;

        public ButtonClickListener withModel(StepItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
