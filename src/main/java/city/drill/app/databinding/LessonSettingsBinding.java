/*
 * Binds a lesson settings row: a ConstraintLayout root whose enabled state, visibility and click
 * listener follow a BaseItem view model, plus an included CheckableBinding that receives the same
 * view model. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits and pushes only the values whose masks are
 * hit. The item's enabled and visible observables are registered as local fields 0 and 1, so their
 * changes come back through onFieldChange. Bit 0x8 is part of every mask, so invalidateAll forces
 * a full pass that also runs the nested binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.item.BaseItem;

public class LessonSettingsBinding extends OptionBindingBase {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    // views
    private final ConstraintLayout rootLayout;
    private final CheckableBinding settingsCommon;

    // variables
    private PlayClickListener playListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    public LessonSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES,
                VIEW_IDS));
    }

    /**
     * Local field 0 is viewModel.enabled, registered in executeBindings. Only a change notified as
     * BindingIds.all marks bit 0x1, and returning true makes the base class schedule a rebind.
     */
    private boolean onChangeSettingsCommon(BooleanObservable item, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for local field 1, viewModel.visible, which marks bit 0x2; any other field id
     * is ignored.
     */
    private boolean onChangeSettingsState(BooleanObservable item, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (settingsCommon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs, because 0x8 is in every mask of executeBindings
                // and makes any older bits redundant.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        settingsCommon.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsCommon((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeSettingsState((BooleanObservable) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(BaseItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 hits masks 0xd, 0xc and 0xe, so a new item re-reads and re-registers both
            // observables and resets the click listener and the nested binding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BooleanObservable settingsState = null;
        PlayClickListener viewModelOnClick = null;
        BooleanObservable settingsCommonEnabled;
        BaseItem viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is enabled, viewModel or invalidate-all. For example, flags 0x2 (only visible
            // changed) skip this block, and the setEnabled step below is skipped as well.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    settingsCommonEnabled = viewModel.enabled;
                } else {
                    settingsCommonEnabled = null;
                }
                // With a null item this registers null for local field 0, which stops observing
                // the previous enabled observable.
                updateRegistration(0, settingsCommonEnabled);
            } else {
                settingsCommonEnabled = null;
            }
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // One PlayClickListener is created lazily and reused, and withModel points it at
                // the current item. With no viewModel the listener stays null, so the root's click
                // listener is cleared below.
                viewModelOnClick = (((playListener == null) ? (playListener = new PlayClickListener()) : playListener).withModel(viewModel));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    settingsState = viewModel.visible;
                }
                updateRegistration(1, settingsState);
            }
        } else {
            settingsCommonEnabled = null;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.settingsCommon.setViewModel(viewModel);
            this.rootLayout.setOnClickListener(viewModelOnClick);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.rootLayout.setEnabled(ObservableValues.getBooleanValue(settingsCommonEnabled));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.rootLayout.setVisibility(ObservableValues.getVisibility(settingsState));
        }
        // Runs the included binding's pending work now, after it received the view model above.
        ViewDataBinding.executeBindingsOn(this.settingsCommon);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.enabled
        flag 1 (0x2L): viewModel.visible
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
    flag mapping end*/

    static {
        // There are two binding slots: slot 0, the root, includes item_lesson_settings_common, and
        // that binding lands in slot 1.
        INCLUDES = new ViewDataBinding.IncludedLayouts( 2);
        INCLUDES.setIncludes( 0, new String[]{"item_lesson_settings_common"},
                        new int[]{1}, new int[]{LayoutIds.item_lesson_settings_common});
        VIEW_IDS = null;
    }

    private LessonSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields, matching ids 0 and 1 in updateRegistration.
        super(bindingComponent, root, 2);

        // Slot order follows INCLUDES: 0 is the root layout and 1 is the included binding.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.settingsCommon = (CheckableBinding) bindings[1];
        // Makes this binding the parent of the nested one, so the nested binding's rebind requests
        // go through this binding.
        setContainedBinding(this.settingsCommon);

        setRootTag(root);
        // Forces the first full bind by setting bit 0x8.
        invalidateAll();
    }

    public static class PlayClickListener implements View.OnClickListener {

        private BaseItem item;

        /**
         * Returns null for a null item, so the caller clears the view's listener rather than
         * installing one with no item.
         */
        public PlayClickListener withModel(BaseItem item) {
            this.item = item;
            return item == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            item.onClick(view);
        }

    }

}
