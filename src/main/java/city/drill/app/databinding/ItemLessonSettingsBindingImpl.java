/*
 * Connects a lesson-settings row holding two radio buttons and a settings icon to an
 * AudioVideoTogglePresenter, and passes the same presenter to two included bindings. Six boolean
 * observables from the presenter are registered in slots 0 to 5. Each one sets its own dirty bit,
 * and executeBindings writes only the views that depend on the set bits. The two included bindings
 * are executed after this binding's own views in every pass.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ObservableValues;
import city.drill.app.actions.PromptId;
import city.drill.app.watch.settings.presenter.AudioVideoTogglePresenter;

public class ItemLessonSettingsBindingImpl extends RadioButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root layout (slot 0) includes two layouts, whose bindings go into slots 4 and 5.
        // Slot 6 is reserved for the Space found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"item_lesson_settings_common", "item_common_learning_program_settings_play"},
            new int[] {4, 5},
            new int[] {LayoutIds.item_lesson_settings_common, LayoutIds.item_common_learning_program_settings_play});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.common_top, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final CheckableBinding commonSettings;
    @NonNull
    private final SeekBarInputBinding playSettings;
    @NonNull
    private final ImageView settingsIcon;
    // variables
    private OnWatchSettingsClickListener mOnWatchSettingsClickListener;
    /**
     * The initial value of -1 is replaced with 0x80 by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;

    public ItemLessonSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private  ItemLessonSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 6 is the number of observable slots that onFieldChange can receive, matching the six
        // updateRegistration calls.
        super(bindingComponent, root, 6
            , (RadioButton) bindings[3]
            , (Space) bindings[6]
            , (RadioButton) bindings[2]
            );
        this.radioButton1.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commonSettings = (CheckableBinding) bindings[4];
        // Registering each included binding as contained lets it follow this binding's lifecycle
        // owner and rebind scheduling.
        setContainedBinding(this.commonSettings);
        this.playSettings = (SeekBarInputBinding) bindings[5];
        setContainedBinding(this.playSettings);
        this.settingsIcon = (ImageView) bindings[1];
        this.settingsIcon.setTag(null);
        this.radioButton2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings contains 0x80, so a full invalidation runs every
                // branch, including the static radio-button labels that no other bit refreshes.
                mDirtyFlags = 0x80L;
        }
        commonSettings.invalidateAll();
        // Each included binding keeps its own flags and must be invalidated separately.
        playSettings.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonSettings.hasPendingBindings()) {
            return true;
        }
        if (playSettings.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable AudioVideoTogglePresenter ViewModel) {
        this.mviewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every presenter-dependent mask (0xc1 to 0xe0). A new presenter
            // therefore re-reads all six observables, rebuilds the click listener and passes the
            // presenter to both included bindings.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registration order in executeBindings: 0 enabledToggle, 1 checkedState,
        // 2 enabledState, 3 pendingToggle, 4 supportedToggle, 5 visibleState. The handler for slot
        // n sets bit 1<<n.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeVisibility((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeText((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeTitle((BooleanObservable) object, fieldId);
            case 4 :
                return onChangeIcon((BooleanObservable) object, fieldId);
            case 5 :
                return onChangePlayTitle((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(BooleanObservable Enabled, int fieldId) {
        // Only the whole-object notification BR._all marks the binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(BooleanObservable Visibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeText(BooleanObservable Text, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(BooleanObservable Title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcon(BooleanObservable Icon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayTitle(BooleanObservable PlayTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under one lock keeps changes made during this pass for the next
            // pass.
            mDirtyFlags = 0;
        }
        AudioVideoTogglePresenter viewModel = mviewModel;
        BooleanObservable ViewModelCheckedState = null;
        BooleanObservable ViewModelEnabledToggle;
        OnWatchSettingsClickListener ViewModelOnClick;
        AudioVideoTogglePresenter viewModelForPlaySettings;
        BooleanObservable ViewModelEnabledState;
        BooleanObservable ViewModelPendingToggle;
        BooleanObservable ViewModelSupportedToggle;
        BooleanObservable ViewModelVisibleState;

        // 0xff covers all eight bits, so this branch is skipped only when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {
                // Each mask pairs one observable bit with 0x40 and 0x80. For example, 0xc1
                // re-reads enabledToggle when it changes (0x1), when the presenter changes (0x40)
                // or on a full invalidation (0x80).
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (viewModel != null) {
                        ViewModelEnabledToggle = viewModel.enabledToggle;
                    } else {
                        ViewModelEnabledToggle = null;
                    }
                    updateRegistration(0, ViewModelEnabledToggle);
                } else {
                    ViewModelEnabledToggle = null;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (viewModel != null) {
                        ViewModelCheckedState = viewModel.checkedState;
                    } else {
                        ViewModelCheckedState = null;
                    }
                    updateRegistration(1, ViewModelCheckedState);
                } else {
                    ViewModelCheckedState = null;
                }
                // The click listener and the presenter given to the play-settings include depend
                // only on the presenter itself. When the presenter is null, both are null.
                if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                    OnWatchSettingsClickListener clickListener = mOnWatchSettingsClickListener;
                    if (clickListener == null) {
                        clickListener = new OnWatchSettingsClickListener();
                        mOnWatchSettingsClickListener = clickListener;
                    }
                    ViewModelOnClick = clickListener.setValue(viewModel);
                    viewModelForPlaySettings = viewModel;
                } else {
                    ViewModelOnClick = null;
                    viewModelForPlaySettings = null;
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        ViewModelEnabledState = viewModel.enabledState;
                    } else {
                        ViewModelEnabledState = null;
                    }
                    updateRegistration(2, ViewModelEnabledState);
                } else {
                    ViewModelEnabledState = null;
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (viewModel != null) {
                        ViewModelPendingToggle = viewModel.pendingToggle;
                    } else {
                        ViewModelPendingToggle = null;
                    }
                    updateRegistration(3, ViewModelPendingToggle);
                } else {
                    ViewModelPendingToggle = null;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModel != null) {
                        ViewModelSupportedToggle = viewModel.supportedToggle;
                    } else {
                        ViewModelSupportedToggle = null;
                    }
                    updateRegistration(4, ViewModelSupportedToggle);
                } else {
                    ViewModelSupportedToggle = null;
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (viewModel != null) {
                        ViewModelVisibleState = viewModel.visibleState;
                    } else {
                        ViewModelVisibleState = null;
                    }
                    updateRegistration(5, ViewModelVisibleState);
                } else {
                    ViewModelVisibleState = null;
                }
        } else {
            ViewModelEnabledToggle = null;
            ViewModelOnClick = null;
            viewModelForPlaySettings = null;
            ViewModelSupportedToggle = null;
            ViewModelVisibleState = null;
            ViewModelEnabledState = null;
            ViewModelPendingToggle = null;
        }
        // checkedState controls whether both radio buttons are enabled, not which one is checked.
        if ((dirtyFlags & 0xc2L) != 0) {
            this.radioButton1.setEnabled(ObservableValues.getBooleanValue(ViewModelCheckedState));
            this.radioButton2.setEnabled(ObservableValues.getBooleanValue(ViewModelCheckedState));
        }
        // The labels come from fixed prompt ids, so they are written only on a full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setText(this.radioButton1,
                    NullableStrings.toDisplayString(PromptId.ACTION_WATCH_SETTINGS_AUDIO_ONLY));
            TextViewBindingAdapter.setText(this.radioButton2,
                    NullableStrings.toDisplayString(PromptId.ACTION_WATCH_SETTINGS_VIDEO_AND_AUDIO));
        }
        // supportedToggle shows or hides both radio buttons together.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.radioButton1.setVisibility(ObservableValues.toVisibility(ViewModelSupportedToggle));
            this.radioButton2.setVisibility(ObservableValues.toVisibility(ViewModelSupportedToggle));
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // pendingToggle is attached through BindingAdapters.setCheckedListener to radioButton1
            // only. radioButton2 gets enabledToggle at 721.
            BindingAdapters.setCheckedListener(this.radioButton1, ViewModelPendingToggle);
        }
        // enabledState controls whether the whole row and its settings icon are enabled.
        if ((dirtyFlags & 0xc4L) != 0) {
            this.rootLayout.setEnabled(ObservableValues.getBooleanValue(ViewModelEnabledState));
            this.settingsIcon.setEnabled(ObservableValues.getBooleanValue(ViewModelEnabledState));
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.rootLayout.setVisibility(ObservableValues.toVisibility(ViewModelVisibleState));
        }
        // Both included bindings and the icon listener are updated only when the presenter changes
        // or everything is invalidated.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.commonSettings.setViewModel(viewModel);
            this.playSettings.setViewModel(viewModelForPlaySettings);
            this.settingsIcon.setOnClickListener(ViewModelOnClick);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapters.setCheckedListener(this.radioButton2, ViewModelEnabledToggle);
        }
        // The included bindings run after this binding has passed them the presenter, so they bind
        // it in the same pass.
        executeBindingsOn(commonSettings);
        executeBindingsOn(playSettings);
    }
    // Listener Stub Implementations
    public static class OnWatchSettingsClickListener implements View.OnClickListener{
        private AudioVideoTogglePresenter value;
        /**
         * Returns itself only for a non-null presenter, so a null presenter leaves the settings
         * icon without a click handler.
         */
        public OnWatchSettingsClickListener setValue(AudioVideoTogglePresenter viewModel) {
                this.value = viewModel;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Clicks on the settings icon are forwarded to the presenter's onClick.
            this.value.onClick(arg0);
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): viewModel.enabledToggle
        flag 1 (0x2L): viewModel.checkedState
        flag 2 (0x4L): viewModel.enabledState
        flag 3 (0x8L): viewModel.pendingToggle
        flag 4 (0x10L): viewModel.supportedToggle
        flag 5 (0x20L): viewModel.visibleState
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
