/*
 * Binds one lesson-settings row to a TextPartsSettingsItem; the row is a root ConstraintLayout
 * with a CheckBox and an included common settings layout. Six observables on the item sit in
 * registration slots 0 to 5, each with its own dirty bit from 0x1 to 0x20. Setting the item marks
 * 0x40 and a full refresh marks 0x80. executeBindings re-registers and re-reads only the
 * observables whose bit, 0x40 or 0x80 is set, updates the matching view property, passes the item
 * to the include and flushes it. Clicks on the root go to the item's onClick.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.settings.items.TextPartsSettingsItem;

public class LessonSettingsBinding6 extends CheckBoxBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Three slots: the root at 0, the CheckBox at 1 and the item_lesson_settings_common
        // include at 2, placed inside the root.
        INCLUDES = new IncludedLayouts(3);
        INCLUDES.setIncludes(0, new String[]{"item_lesson_settings_common"}, new int[]{2}, new int[]{LayoutIds.item_lesson_settings_common});
        // No views are looked up by id; all are found by binding tag.
        VIEW_IDS = null;
    }

    /**
     * -1 until the constructor's invalidateAll sets 0x80.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final CheckableBinding settingsCommon;
    @NonNull
    private final ConstraintLayout rootLayout;
    private SettingsClickHandler clickListener;

    public LessonSettingsBinding6(DataBindingComponent componentBindingComponent, View componentViewObject) {
        this(componentBindingComponent, componentViewObject, ViewDataBinding.mapBindings(componentBindingComponent, componentViewObject, 3, INCLUDES, VIEW_IDS));
    }

    /**
     * Local field 2, itemEnabled, maps to 0x4; like the other five handlers, it marks its bit and
     * answers true only for the _all id.
     */
    private boolean onChangeItemEnabled(BooleanObservable itemEnabled, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemVisibility(BooleanObservable itemVisibility, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLessonFlag(CharSequenceObservable lessonFlag, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemSelected(BooleanObservable itemSelected, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 4, itemHint, maps to 0x10, which drives the root's enabled state.
     */
    private boolean onChangeItemHint(BooleanObservable itemHint, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 5, itemTitle, maps to 0x20, which drives the root's visibility.
     */
    private boolean onChangeItemTitle(BooleanObservable itemTitle, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Also reports pending work while the included common layout has unapplied changes.
        if (settingsCommon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x80 alone, but every per-view mask below includes 0xc0, so all six observables
            // and the click listener are refreshed.
            mDirtyFlags = 0x80L;
        }
        settingsCommon.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeLessonFlag((CharSequenceObservable) object, fieldId);
            case 1:
                return onChangeItemSelected((BooleanObservable) object, fieldId);
            case 2:
                return onChangeItemEnabled((BooleanObservable) object, fieldId);
            case 3:
                return onChangeItemVisibility((BooleanObservable) object, fieldId);
            case 4:
                return onChangeItemHint((BooleanObservable) object, fieldId);
            case 5:
                return onChangeItemTitle((BooleanObservable) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable TextPartsSettingsItem viewModel) {
         this.viewModel = viewModel;
            synchronized (this) {
                // 0x40 is part of every mask, so a new item re-registers all six observables
                // against it.
                mDirtyFlags |= 0x40L;
            }
            notifyPropertyChanged(BindingIds.viewModel);
            super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        TextPartsSettingsItem viewModel = this.viewModel;
        @Nullable
        CharSequenceObservable viewModelLessonFlag = null;
        @Nullable
        BooleanObservable viewModelItemSelected = null;
        @Nullable
        BooleanObservable viewModelItemEnabled = null;
        @Nullable
        BooleanObservable viewModelItemVisibility = null;
        @Nullable
        BooleanObservable viewModelItemHint = null;
        @Nullable
        BooleanObservable viewModelItemTitle = null;
        @Nullable
        SettingsClickHandler viewModelOnClickAndroidViewView = null;
        // 0xff covers every bit, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // With a null item the observable stays null and updateRegistration drops the
                    // old subscription, so an earlier item can no longer trigger rebinds.
                    viewModelLessonFlag = viewModel.lessonFlag;
                }
                updateRegistration(0, viewModelLessonFlag);
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    viewModelItemSelected = viewModel.itemSelected;
                }
                updateRegistration(1, viewModelItemSelected);
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    viewModelItemEnabled = viewModel.itemEnabled;
                }
                updateRegistration(2, viewModelItemEnabled);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    viewModelItemVisibility = viewModel.itemVisibility;
                }
                updateRegistration(3, viewModelItemVisibility);
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    viewModelItemHint = viewModel.itemHint;
                }
                updateRegistration(4, viewModelItemHint);
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    viewModelItemTitle = viewModel.itemTitle;
                }
                updateRegistration(5, viewModelItemTitle);
            }
            // One handler is kept and re-pointed at the current item; a null item gives a null
            // listener, which clears root clicks.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (viewModel == null) {
                    viewModelOnClickAndroidViewView = null;
                } else {
                    if (clickListener == null) {
                        clickListener = new SettingsClickHandler();
                    }
                    viewModelOnClickAndroidViewView = clickListener.withViewModel(viewModel);
                }
            }
        }
        // Each view property is set only under the same mask that refreshed its local, so locals
        // left null because their bit was clean are never written to a view; here itemEnabled
        // drives the checked state.
        if ((dirtyFlags & 0xc4L) != 0) {
            BindingAdapters.bindChecked(this.checkBox, viewModelItemEnabled);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The CheckBox's enabled state follows itemSelected.
            this.checkBox.setEnabled(ObservableValues.toBoolean(viewModelItemSelected));
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // Visibility comes from itemVisibility through ObservableValues.toVisibility.
            this.checkBox.setVisibility(ObservableValues.toVisibility(viewModelItemVisibility));
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapters.bindText(this.checkBox, viewModelLessonFlag);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.settingsCommon.setViewModel(viewModel);
            this.rootLayout.setOnClickListener(viewModelOnClickAndroidViewView);
        }
        // Example: itemHint fires with _all, so mDirtyFlags becomes 0x10; 0x10 & 0xd0 is non-zero,
        // so only slot 4 is re-registered and the root's enabled state updated, and every other
        // mask gives zero.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.rootLayout.setEnabled(ObservableValues.toBoolean(viewModelItemHint));
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.rootLayout.setVisibility(ObservableValues.toVisibility(viewModelItemTitle));
        }
        // Flushes the include after setViewModel so it binds the item in this same pass.
        executeBindingsOn(this.settingsCommon);
    }

    private LessonSettingsBinding6(DataBindingComponent componentBindingComponent, View componentViewObject, Object[] objectArray) {
        // Six observable local fields; the CheckBox at slot 1 is held by the superclass.
        super(componentBindingComponent, componentViewObject, 6
            , (CheckBox) objectArray[1]
        );
            this.checkBox.setTag(null);
            this.settingsCommon = (CheckableBinding) objectArray[2];
        setContainedBinding(this.settingsCommon);
            this.rootLayout = (ConstraintLayout) objectArray[0];
        this.rootLayout.setTag(null);
        setRootTag(componentViewObject);
        invalidateAll();
    }

    public static class SettingsClickHandler implements View.OnClickListener {
        private TextPartsSettingsItem viewModel;
        public SettingsClickHandler withViewModel(TextPartsSettingsItem viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Installed only for a non-null item, so viewModel is set whenever this runs.
            viewModel.onClick(view);
        }
    }
}
