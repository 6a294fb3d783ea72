/*
 * Binds a DelaySettingsItem to a settings row made of a check box, a TextInputLayout, an EditText,
 * an action icon and an included child layout that receives the same item. Eight observables read
 * from the item use slots 0 to 7 and dirty bits 0x1 to 0x80; the item itself is bit 0x100 and full
 * invalidation is bit 0x200. Setters, onFieldChange and invalidateAll set bits, and
 * executeBindings takes and clears them, re-reads only the matching observables and writes only
 * the affected views. The child shares the lifecycle: its pending state counts in
 * hasPendingBindings, invalidateAll invalidates it too, and each pass gives it the item before
 * running its bindings.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.settings.items.DelaySettingsItem;

public class LessonSettingsBinding4 extends CheckFieldBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (index 0) includes one layout, whose binding is placed at index 5. The array
        // size 6 matches the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
                0, new String[]{"item_lesson_settings_common"}, new int[]{5}, new int[]{LayoutIds.item_lesson_settings_common});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CheckableBinding lessonSettingsCommon;
    @NonNull
    private final EditText editText;
    @NonNull
    private final ImageView actionIcon;
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    @Nullable
    private LessonClickHandler clickListener;
    private long mDirtyFlags = -1L;

    public LessonSettingsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 bindings are root 0, action icon 1, input layout 2, edit text 3, check box 4 and
        // the included child binding 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LessonSettingsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Eight observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 8
                // views
                , (CheckBox) bindings[4], (TextInputLayout) bindings[2]
        );
        this.enabledCheckBox.setTag(null);
        this.inputLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lessonSettingsCommon = (CheckableBinding) bindings[5];
        // Links the included binding to this one so that it is bound as part of this binding's
        // passes, through executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.lessonSettingsCommon);
        this.actionIcon = (ImageView) bindings[1];
        this.actionIcon.setTag(null);
        this.editText = (EditText) bindings[3];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the child also counts, so the row reports dirty until both bindings
        // are up to date.
        if (lessonSettingsCommon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is part of every mask in executeBindings, so this bit alone rewrites every
            // view.
            mDirtyFlags = 0x200L;
        }
        // The child's views are invalidated as well, so a full rebind covers the included layout
        // too.
        lessonSettingsCommon.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int mDirtyFlagsOffset) {
        // Slot ids follow the updateRegistration calls in executeBindings: 0 checkBoxVisible, 1
        // inputEnabled, 2 checked, 3 actionEnabled, 4 checkBoxText, 5 inputType, 6 hint, 7
        // visible. Each handler sets bit 1 << slot.
        switch (localFieldId) {
            case 0 :
                return onChangeLessonTitle((BooleanObservable) object, mDirtyFlagsOffset);
            case 1 :
                return onChangeLessonSubtitle((BooleanObservable) object, mDirtyFlagsOffset);
            case 2 :
                return onChangeLessonTime((BooleanObservable) object, mDirtyFlagsOffset);
            case 3 :
                return onChangeLessonCount((BooleanObservable) object, mDirtyFlagsOffset);
            case 4 :
                return onChangeLessonHint((CharSequenceObservable) object, mDirtyFlagsOffset);
            case 5 :
                return onChangeLessonIcon((IntObservable) object, mDirtyFlagsOffset);
            case 6 :
                return onChangeLessonEnabled((CharSequenceObservable) object, mDirtyFlagsOffset);
            case 7 :
                return onChangeLessonVisible((BooleanObservable) object, mDirtyFlagsOffset);
            default:
                return false;
        }
    }
    private boolean onChangeLessonTitle(BooleanObservable lessonTitle, int mDirtyFlagsOffset) {
        // Only a whole-object change (BindingIds._all) dirties the slot; any other property id
        // returns false and sets no bit. The seven handlers below follow the same rule.
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonSubtitle(BooleanObservable lessonSubtitle, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonTime(BooleanObservable lessonTime, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonCount(BooleanObservable lessonCount, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonHint(CharSequenceObservable lessonHint, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonIcon(IntObservable lessonIcon, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonEnabled(CharSequenceObservable lessonEnabled, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonVisible(BooleanObservable lessonVisible, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DelaySettingsItem viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x100 is in every mask except the 0x200-only ones, so a new item re-reads all eight
            // observables, the click target and the child's item.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock keeps any change that arrives during
            // the view writes for the next pass.
            mDirtyFlags = 0;
        }
        DelaySettingsItem localViewModel = viewModel;
        BooleanObservable viewModelInputEnabled = null;
        BooleanObservable viewModelCheckBoxVisible;
        BooleanObservable viewModelChecked;
        BooleanObservable viewModelActionEnabled;
        LessonClickHandler viewModelOnClick;
        CharSequenceObservable viewModelCheckBoxText;
        IntObservable viewModelInputType;
        CharSequenceObservable viewModelHint;
        BooleanObservable viewModelVisible;

        if ((localDirtyFlags & 0x3ffL) != 0) {
            // Each observable mask is one slot bit plus 0x300 (item or full). For example, when
            // only checked fires the flags are 0x4: 0x4 & 0x304 is non-zero and every other mask
            // gives zero, so only bindChecked runs.
            if ((localDirtyFlags & 0x301L) != 0) {
                // read view_model.check_box_visible
                if (localViewModel != null) {
                    viewModelCheckBoxVisible = localViewModel.checkBoxVisible;
                } else {
                    viewModelCheckBoxVisible = null;
                }
                // updateRegistration moves slot 0 off the previous observable onto this one, or
                // onto none when the item is null; the later slots work the same way.
                updateRegistration(0, viewModelCheckBoxVisible);
            } else {
                viewModelCheckBoxVisible = null;
            }
            if ((localDirtyFlags & 0x302L) != 0) {
                // read view_model.input_enabled
                if (localViewModel != null) {
                    viewModelInputEnabled = localViewModel.inputEnabled;
                } else {
                    viewModelInputEnabled = null;
                }
                updateRegistration(1, viewModelInputEnabled);
            } else {
                viewModelInputEnabled = null;
            }
            if ((localDirtyFlags & 0x304L) != 0) {
                // read view_model.checked
                if (localViewModel != null) {
                    viewModelChecked = localViewModel.checked;
                } else {
                    viewModelChecked = null;
                }
                updateRegistration(2, viewModelChecked);
            } else {
                viewModelChecked = null;
            }
            if ((localDirtyFlags & 0x308L) != 0) {
                // read view_model.action_enabled
                if (localViewModel != null) {
                    viewModelActionEnabled = localViewModel.actionEnabled;
                } else {
                    viewModelActionEnabled = null;
                }
                updateRegistration(3, viewModelActionEnabled);
            } else {
                viewModelActionEnabled = null;
            }
            // The click target depends only on the item itself or a full rebind; with a null item
            // the handler is null and the icon's listener is cleared.
            if ((localDirtyFlags & 0x300L) != 0 && localViewModel != null) {
                // read view_model::onClick
                LessonClickHandler clickHandler = clickListener;
                if (clickHandler == null) {
                    clickHandler = new LessonClickHandler();
                    clickListener = clickHandler;
                }
                viewModelOnClick = clickHandler.withLesson(localViewModel);
            } else {
                viewModelOnClick = null;
            }
            if ((localDirtyFlags & 0x310L) != 0) {
                // read view_model.check_box_text
                if (localViewModel != null) {
                    viewModelCheckBoxText = localViewModel.checkBoxText;
                } else {
                    viewModelCheckBoxText = null;
                }
                updateRegistration(4, viewModelCheckBoxText);
            } else {
                viewModelCheckBoxText = null;
            }
            if ((localDirtyFlags & 0x320L) != 0) {
                // read view_model.input_type
                if (localViewModel != null) {
                    viewModelInputType = localViewModel.inputType;
                } else {
                    viewModelInputType = null;
                }
                updateRegistration(5, viewModelInputType);
            } else {
                viewModelInputType = null;
            }
            if ((localDirtyFlags & 0x340L) != 0) {
                // read view_model.hint
                if (localViewModel != null) {
                    viewModelHint = localViewModel.hint;
                } else {
                    viewModelHint = null;
                }
                updateRegistration(6, viewModelHint);
            } else {
                viewModelHint = null;
            }
            if ((localDirtyFlags & 0x380L) != 0) {
                // read view_model.visible
                if (localViewModel != null) {
                    viewModelVisible = localViewModel.visible;
                } else {
                    viewModelVisible = null;
                }
                updateRegistration(7, viewModelVisible);
            } else {
                viewModelVisible = null;
            }
        } else {
            viewModelCheckBoxVisible = null;
            viewModelVisible = null;
            viewModelChecked = null;
            viewModelActionEnabled = null;
            viewModelInputType = null;
            viewModelHint = null;
            viewModelOnClick = null;
            viewModelCheckBoxText = null;
        }
        if ((localDirtyFlags & 0x304L) != 0) {
            BindingAdapters.bindChecked(this.enabledCheckBox, viewModelChecked);
        }
        if ((localDirtyFlags & 0x302L) != 0) {
            // One observable drives the check box, the input layout and the edit text, so all
            // three are enabled or disabled together.
            this.enabledCheckBox.setEnabled(ObservableValues.getBooleanValue(viewModelInputEnabled));
            this.inputLayout.setEnabled(ObservableValues.getBooleanValue(viewModelInputEnabled));
            this.editText.setEnabled(ObservableValues.getBooleanValue(viewModelInputEnabled));
        }
        if ((localDirtyFlags & 0x301L) != 0) {
            this.enabledCheckBox.setVisibility(ObservableValues.getVisibility(viewModelCheckBoxVisible));
        }
        if ((localDirtyFlags & 0x310L) != 0) {
            BindingAdapters.bindText(this.enabledCheckBox, viewModelCheckBoxText);
        }
        if ((localDirtyFlags & 0x340L) != 0) {
            // The same hint is written to both the input layout and the edit text.
            this.inputLayout.setHint(ObservableValues.getCharSequenceValue(viewModelHint));
            this.editText.setHint(ObservableValues.getCharSequenceValue(viewModelHint));
        }
        if ((localDirtyFlags & 0x380L) != 0) {
            this.rootLayout.setVisibility(ObservableValues.getVisibility(viewModelVisible));
        }
        if ((localDirtyFlags & 0x300L) != 0) {
            // The child receives the item before executeBindingsOn runs below, so it binds the new
            // item in the same pass.
            this.lessonSettingsCommon.setViewModel(localViewModel);
            this.actionIcon.setOnClickListener(viewModelOnClick);
        }
        if ((localDirtyFlags & 0x308L) != 0) {
            this.actionIcon.setEnabled(ObservableValues.getBooleanValue(viewModelActionEnabled));
        }
        if ((localDirtyFlags & 0x320L) != 0) {
            BindingAdapters.bindInputType(this.editText, viewModelInputType);
        }
        // Called on every pass regardless of this binding's flags, so any pending child changes
        // are applied too.
        executeBindingsOn(lessonSettingsCommon);
    }

    public static class LessonClickHandler implements android.view.View.OnClickListener {
        private DelaySettingsItem lesson;
        public LessonClickHandler withLesson(DelaySettingsItem lesson) {
            this.lesson = lesson;
            // Returns null for a null item, so passing the result to setOnClickListener removes
            // the listener.
            return (lesson == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the item set by the most recent withLesson call.
            this.lesson.onClick(view);
        }
    }
}
