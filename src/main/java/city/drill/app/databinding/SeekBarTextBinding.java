/*
 * Binds a playback setting row (a seek bar, its label, a text input layout and its edit text) to a
 * PlaybackSettingsItem. Seven observable fields of the item are watched in registration slots 0-6,
 * and each change sets bit 1 << slot. setViewModel sets 0x80 and invalidateAll sets 0x100.
 * executeBindings snapshots and clears the bits, then re-reads and re-registers only the sources
 * whose bit (or 0x80 or 0x100) is set. It then updates enabled state, hints, the typed value,
 * visibility, seek progress and label text under those same masks. setVariable lets generic code
 * supply the item through BR.viewModel.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.BR;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.ViewBindings;
import city.drill.app.settings.items.PlaybackSettingsItem;

public class SeekBarTextBinding extends SeekBarInputBinding {


    // bits 0-6: observed fields, bit 7: viewModel, bit 8: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final EditText mEditText;

    public SeekBarTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings fills four slots. Slot 3 is the edit text kept here; the other three go to
        // the superclass, and the first of the roots becomes the binding root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private SeekBarTextBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 7
            , (SeekBar) bindings[1]
            , (TextView) bindings[0]
            , (TextInputLayout) bindings[2]
            );
        this.mEditText = (EditText) bindings[3];
        this.mEditText.setTag(null);
        this.seekBar.setTag(null);
        this.label.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than BR.viewModel, telling the caller this layout has no
        // such variable. A non-null value of another type throws ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PlaybackSettingsItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Handlers are matched by slot, not by name. Slot 0 is enabled, 1 progress, 2 input
        // visibility, 3 input value, 4 slider visibility, 5 hint and 6 label, and each handler
        // sets bit 1 << slot.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledSource((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeProgressSource((IntObservable) object, fieldId);
            case 2 :
                return onChangeTextSource((BooleanObservable) object, fieldId);
            case 3 :
                return onChangeVisibilitySource((IntObservable) object, fieldId);
            case 4 :
                return onChangeHintSource((BooleanObservable) object, fieldId);
            case 5 :
                return onChangeLabelSource((CharSequenceObservable) object, fieldId);
            case 6 :
                return onChangeErrorSource((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabledSource(BooleanObservable ErrorSource, int fieldId) {
        // Only BR.all counts as a change; returning true asks the library to schedule a rebind.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressSource(IntObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHintSource(BooleanObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorSource(CharSequenceObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextSource(BooleanObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilitySource(IntObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelSource(CharSequenceObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PlaybackSettingsItem OptionValue) {
        this.viewModel = OptionValue;
        synchronized(this) {
            // 0x80 is in every source mask, so a new item re-reads and re-registers all seven
            // sources.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable PlaybackSettingsItem OptionValuePresent = this.viewModel;
        BooleanObservable enabledSource = null;
        IntObservable progressSource;
        BooleanObservable inputVisibleSource;
        IntObservable inputValueSource;
        BooleanObservable sliderVisibleSource;
        CharSequenceObservable hintSource;
        CharSequenceObservable labelSource;

        // 0x1ff is every bit. Example: if the progress field fired (0x2), only 0x182 matches among
        // the source masks, so progressSource is re-read and slot 1 re-registered. The other
        // sources stay null, and their view updates are skipped because those test the same masks.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                if (OptionValuePresent != null) {
                    enabledSource = OptionValuePresent.enabled;
                } else {
                    enabledSource = null;
                }
                // Moves the slot-0 listener to the new source, or removes it when the source is
                // null, so a cleared item stops pushing updates.
                updateRegistration(0, enabledSource);
            } else {
                enabledSource = null;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (OptionValuePresent != null) {
                    progressSource = OptionValuePresent.progress;
                } else {
                    progressSource = null;
                }
                updateRegistration(1, progressSource);
            } else {
                progressSource = null;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (OptionValuePresent != null) {
                    inputVisibleSource = OptionValuePresent.isInputAlwaysVisible;
                } else {
                    inputVisibleSource = null;
                }
                updateRegistration(2, inputVisibleSource);
            } else {
                inputVisibleSource = null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                if (OptionValuePresent != null) {
                    inputValueSource = OptionValuePresent.inputValue;
                } else {
                    inputValueSource = null;
                }
                updateRegistration(3, inputValueSource);
            } else {
                inputValueSource = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (OptionValuePresent != null) {
                    sliderVisibleSource = OptionValuePresent.isHintAlwaysVisible;
                } else {
                    sliderVisibleSource = null;
                }
                updateRegistration(4, sliderVisibleSource);
            } else {
                sliderVisibleSource = null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (OptionValuePresent != null) {
                    hintSource = OptionValuePresent.hint;
                } else {
                    hintSource = null;
                }
                updateRegistration(5, hintSource);
            } else {
                hintSource = null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (OptionValuePresent != null) {
                    labelSource = OptionValuePresent.label;
                } else {
                    labelSource = null;
                }
                updateRegistration(6, labelSource);
            } else {
                labelSource = null;
            }
        } else {
            labelSource = null;
            progressSource = null;
            inputVisibleSource = null;
            inputValueSource = null;
            sliderVisibleSource = null;
            hintSource = null;
        }

        if ((dirtyFlags & 0x181L) != 0) {
            // One enabled value goes to all four views, so the slider and the text input are
            // switched on or off together.
            this.mEditText.setEnabled(ObservableValues.getBooleanValue(enabledSource));
            this.seekBar.setEnabled(ObservableValues.getBooleanValue(enabledSource));
            this.label.setEnabled(ObservableValues.getBooleanValue(enabledSource));
            this.inputLayout.setEnabled(ObservableValues.getBooleanValue(enabledSource));
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // The hint is written to both the edit text and its input layout from the same source.
            this.mEditText.setHint(ObservableValues.getText(hintSource));
            this.inputLayout.setHint(ObservableValues.getText(hintSource));
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The typed value (slot 3) and the seek progress (slot 1) come from separate sources,
            // so a change to one does not rewrite the other here.
            BindingAdapters.bindIntValue(this.mEditText, inputValueSource);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // isHintAlwaysVisible sets the visibility of the seek bar and its label together,
            // while isInputAlwaysVisible below sets only the input layout.
            this.seekBar.setVisibility(ObservableValues.getVisibility(sliderVisibleSource));
            this.label.setVisibility(ObservableValues.getVisibility(sliderVisibleSource));
        }
        if ((dirtyFlags & 0x182L) != 0) {
            ViewBindings.bindSeekBar(this.seekBar, progressSource);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.label, ObservableValues.getText(labelSource));
        }
        if ((dirtyFlags & 0x184L) != 0) {
            this.inputLayout.setVisibility(ObservableValues.getVisibility(inputVisibleSource));
        }
    }
}
