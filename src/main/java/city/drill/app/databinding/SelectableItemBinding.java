/*
 * Binds a selectable row to two BaseItem variables, a first and a second item, and to a selected
 * flag. Observable slots 0 to 2 watch the first item's checkedState, enabledState and
 * subtitleState, and slot 3 watches the second item's checkedState; they set bits 0x1, 0x2, 0x4
 * and 0x8. setFirstItem sets 0x10, setSelected 0x20, setSecondItem 0x40 and invalidateAll 0x80.
 * executeBindings takes enabled state, text, clicks and the icon's look from the first item and
 * the icon's visibility from the selected flag. It combines both items' checked states for the
 * check icon.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.item.BaseItem;

public class SelectableItemBinding extends SelectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout rootLayout;
    private final ConstraintLayout contentLayout;
    private final ImageView iconView;
    private final TextView labelView;
    private final ImageView checkIcon;
    private ItemClickListener clickListener;

    public SelectableItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SelectableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives no views; the five views are kept in this class's own fields, and 4
        // is the number of observable slots.
        super(bindingComponent, root, 4
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[3];
        this.labelView.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[4];
        this.checkIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is in every mask in executeBindings, so the next pass rebinds every view.
            mDirtyFlags = 0x80L;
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
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // 0x20 is tested only in mask 0xa0, so changing the selected flag updates just the
            // icon's visibility.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingIds.selected);
        super.requestRebind();
    }
    @Override
    public void setFirstItem(BaseItem FirstItem) {
        this.mFirstItem = FirstItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // The first item is announced as BindingIds.viewModel, while setSecondItem announces the
        // second as BindingIds.item.
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setSecondItem(BaseItem SecondItem) {
        this.mSecondItem = SecondItem;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; slot 3 belongs to
        // the second item.
        switch (localFieldId) {
            case 0 :
                return onIconChanged((BooleanObservable) object, fieldId);
            case 1 :
                return onSelectedChanged((BooleanObservable) object, fieldId);
            case 2 :
                return onTextChanged((CharSequenceObservable) object, fieldId);
            case 3 :
                return onEnabledChanged((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onIconChanged(BooleanObservable viewModelCheckedState, int fieldId) {
        // Only BindingIds.all marks a slot dirty; other property ids return false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(BooleanObservable viewModelEnabledState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChanged(CharSequenceObservable viewModelSubtitleState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(BooleanObservable itemCheckedState, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        BaseItem viewModel = mFirstItem;
        // selected
        boolean selected = mSelected;
        // item
        BaseItem item = mSecondItem;
        // viewModel.checkedState
        BooleanObservable viewModelCheckedState = null;
        // viewModel.enabledState
        BooleanObservable viewModelEnabledState = null;
        // viewModel.subtitleState
        CharSequenceObservable viewModelSubtitleState = null;
        // clickListener
        ItemClickListener clickListener = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.checkedState.get()
        boolean viewModelCheckedStateGet = false;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.checkedState.get()
        boolean itemCheckedStateGet = false;

        // 0xdf is every input bit except 0x20, because the selected flag needs no field reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            // 0x91: the first item's checkedState changed, the first item was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkedState
                        viewModelCheckedState = viewModel.checkedState;
                    }
                    updateRegistration(0, viewModelCheckedState);
            }
            if ((dirtyFlags & 0x92L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabledState
                        viewModelEnabledState = viewModel.enabledState;
                    }
                    updateRegistration(1, viewModelEnabledState);
            }
            // The listener is built only for a non-null first item; otherwise clickListener stays
            // null and the content layout's handler is cleared below.
            if ((dirtyFlags & 0x90L) != 0 && viewModel != null) {
                if (this.clickListener == null) {
                    this.clickListener = new ItemClickListener();
                }
                clickListener = this.clickListener.withItem(viewModel);
            }
            if ((dirtyFlags & 0x94L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleState
                        viewModelSubtitleState = viewModel.subtitleState;
                    }
                    updateRegistration(2, viewModelSubtitleState);
            }
            // 0xd9 (0x1, 0x8, 0x10, 0x40, 0x80) groups every change that can alter the check
            // icon's state.
            if ((dirtyFlags & 0xd9L) != 0) {

                    // read viewModel != null
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                if((dirtyFlags & 0xd9L) != 0) {
                    if(viewModelJavaLangObjectNull) {
                            // Bits 0x100 and up live only in the local copy and record branches:
                            // 0x200 means the first item exists and its checked value must be
                            // read, and 0x100 means it is null.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.checkedState
                    viewModelCheckedState = viewModel.checkedState;
                }
                // Registers slot 0 again to the checkedState read above, then unboxes its value;
                // safeUnbox turns a null Boolean into false.
                updateRegistration(0, viewModelCheckedState);


                // read viewModel.checkedState.get()
                viewModelCheckedStateGet = ViewDataBinding.safeUnbox(viewModelCheckedState != null ? viewModelCheckedState.get() : null);
        }
        // Forces false when the first item is null; 0x800 records a checked first item, and 0x400
        // an unchecked one, which sends the lookup on to the second item.
        if ((dirtyFlags & 0xd9L) != 0) {

                // read viewModel != null ? viewModel.checkedState.get() : false
                if (!viewModelJavaLangObjectNull) {
                    viewModelCheckedStateGet = false;
                }
            if((dirtyFlags & 0xd9L) != 0) {
                if(viewModelCheckedStateGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        else {
            viewModelCheckedStateGet = false;
        }
        // The second item is consulted only when the first is unchecked or absent; 0x2000 marks a
        // non-null second item and 0x1000 a null one.
        if ((dirtyFlags & 0x400L) != 0) {

                // read item != null
                itemJavaLangObjectNull = (item) != (null);
            if((dirtyFlags & 0x400L) != 0) {
                if(itemJavaLangObjectNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        if ((dirtyFlags & 0x2000L) != 0) {
                // item.checkedState
                ObservableValue itemCheckedState = null;

                if (item != null) {
                    // read item.checkedState
                    itemCheckedState = item.checkedState;
                }
                // Slot 3 is re-registered only along this path, when the first item is unchecked
                // or absent.
                updateRegistration(3, itemCheckedState);


                // read item.checkedState.get()
                itemCheckedStateGet = ViewDataBinding.safeUnbox(itemCheckedState != null ? (Boolean) itemCheckedState.get() : null);
        }
        long checkIconDirtyFlags = dirtyFlags & 0xd9L;
        // viewModel's checked state, or else the checked state of item when it is set
        boolean checkIconSelected = checkIconDirtyFlags != 0 ? viewModelCheckedStateGet ? true : (dirtyFlags & 0x400L) == 0 || !itemJavaLangObjectNull ? false : itemCheckedStateGet : false;
        if ((dirtyFlags & 0x92L) != 0) {

            // The enabled state applies to the content layout and the label, not to the icons.
            this.contentLayout.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
            this.labelView.setEnabled(ObservableValues.getBooleanValue(viewModelEnabledState));
        }
        if ((dirtyFlags & 0x90L) != 0) {

            // With a null first item this sets a null listener, which removes any earlier click
            // handler.
            this.contentLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // The icon's selected look and the label color follow only the first item's checked
            // state, while the check icon below can fall back to the second item.
            this.iconView.setSelected(ObservableValues.getBooleanValue(viewModelCheckedState));
            HintBindingAdapters.setSelectedTextColor(this.labelView, ObservableValues.getBooleanValue(viewModelCheckedState));
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // The selected flag controls only whether the icon shows; mask 0xa0 is 0x20 | 0x80.
            this.iconView.setVisibility(ObservableValues.getVisibilityFromBoolean(selected));
        }
        if ((dirtyFlags & 0x94L) != 0) {

            BindingAdapters.setTextObservable(this.labelView, viewModelSubtitleState);
        }
        if (checkIconDirtyFlags != 0) {

            // Runs on any 0xd9 change, that is, when either item or the checked state of either
            // item changes.
            this.checkIcon.setSelected(checkIconSelected);
        }
    }
    /**
     * Forwards clicks to the BaseItem it holds; one instance is reused and rebound to each new
     * first item.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private BaseItem value;
        public ItemClickListener withItem(BaseItem item) {
            this.value = item;
            // Returns null for a null item, so the result can go directly to setOnClickListener.
            return (item) == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
