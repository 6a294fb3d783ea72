/*
 * Binds a bottom-bar button (container, icon and label) to a BottomBarCommand. It shows the
 * command's icon id and click handler, uses its checked state as the container's selected state,
 * and shows its subtitle text in the label. Two observable fields of the command are watched
 * through registration slots 0 and 1; when either fires, onFieldChange sets its bit and asks for a
 * rebind. executeBindings snapshots and clears the bits, re-subscribes only the slots whose masks
 * match, then pushes values to the matching views. Bit 0x8 from invalidateAll is part of every
 * mask, so a full refresh updates everything.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import city.drill.app.BR;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.bottombar.BottomBarCommand;

public class ImageTextBinding extends ViewLessonBottombarButtonBinding {


    /**
     * Callers OR bits in under the lock, and executeBindings swaps the value to zero in one step.
     * A bit set while a pass is running therefore survives to the next pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Reused across rebinds, so replacing the command does not allocate a new listener. It is
     * created on the first bind that has a non-null command.
     */
    @Nullable
    private ItemClickListener mListener;

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.container.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for subtitleState, 1 for
        // checkedState. Returning true tells the library that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeNameSource((CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeCountSource((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNameSource(CharSequenceObservable ErrorSource, int fieldId) {
        // Only a BR.all notification marks the field dirty; any other property id on the
        // observable is ignored and reported as no change.
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountSource(BooleanObservable ErrorSource, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable BottomBarCommand OptionValue) {
        this.data = OptionValue;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        @Nullable BottomBarCommand OptionValuePresent = this.data;
        int viewModelIconResId = 0;
        BooleanObservable countSource = null;
        ItemClickListener viewModelGetClickListenerData = null;
        CharSequenceObservable nameSource;

        // 0xf covers every bit, and with none set nothing is re-read or rebound. Example: if only
        // checkedState fired (0x2), 0x2 & 0xd is 0, so nameSource stays null, slot 0 keeps its
        // subscription and the label is left alone. Meanwhile 0x2 & 0xe matches, so checkedState
        // is re-read, slot 1 re-registered and the selected state re-applied.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (OptionValuePresent != null) {
                    nameSource = OptionValuePresent.subtitleState;
                } else {
                    nameSource = null;
                }
                // A null source removes the slot-0 subscription, so a cleared command stops
                // delivering subtitle updates.
                updateRegistration(0, nameSource);
            } else {
                nameSource = null;
            }
            if ((dirtyFlags & 0xcL) != 0 && OptionValuePresent != null) {
                viewModelIconResId = OptionValuePresent.indentLevel;
                ItemClickListener listener = this.mListener;
                if (listener == null) {
                    listener = new ItemClickListener();
                    this.mListener = listener;
                }
                // The command is non-null here, so withViewModel stores it and returns the shared
                // listener instead of null.
                viewModelGetClickListenerData = listener.withViewModel(OptionValuePresent);
            } else {
                // With no command the click listener set below is null, which removes click
                // handling from the container.
                viewModelGetClickListenerData = null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (OptionValuePresent != null) {
                    countSource = OptionValuePresent.checkedState;
                }
                updateRegistration(1, countSource);
            }
        } else {
            countSource = null;
            nameSource = null;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.container.setOnClickListener(viewModelGetClickListenerData);
            BindingAdapters.bindImageResource(this.icon, viewModelIconResId);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.bindSelected(this.container, countSource);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.bindText(this.label, nameSource);
        }
    }
    /**
     * Forwards a click to the command it was last given. A binding keeps a single instance and
     * points it at each new command.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private BottomBarCommand mViewModel;
        public ImageTextBinding.ItemClickListener withViewModel(BottomBarCommand value) {
            this.mViewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Within this class the listener is attached only after withViewModel got a non-null
            // command, so mViewModel is set when a click arrives.
            this.mViewModel.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.count
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
