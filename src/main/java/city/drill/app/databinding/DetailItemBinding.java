/*
 * Binds a toolbar-style row to a FavouriteCommand. Six of the command's observables (checkedState,
 * enabledState, resources, subtitleState, favouriteState and visibleState) are registered in slots
 * 0 to 5. Clicks on the container and on the two image buttons go to three command methods. A
 * change in slot n sets dirty bit 1<<n, setModel sets 0x40 and invalidateAll sets 0x80; the last
 * two fall inside every mask, so either refreshes all views. executeBindings snapshots and clears
 * the bits, re-reads only the observables whose masks hit, and applies each group under the same
 * mask. ToolbarBinding holds most views; only the container is a field here.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.commands.FavouriteCommand;

public class DetailItemBinding extends  ToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Lists views that have an id but no binding expression. end_border is put at index 6 of the
     * bindings array so it can be passed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.end_border, 6);
    }

    /**
     * The three listeners are created on first use and reused afterwards; withModel points each
     * one at the current command.
     */
    private ItemClickListener mItemClickListener;
    private BackClickListener mBackClickListener;
    private CloseClickListener mCloseClickListener;
    /**
     * The -1 start value is replaced by invalidateAll in the constructor, so the first pass starts
     * from bit 0x80 alone.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout container;

    public DetailItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array, which has indices 0 to 6.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DetailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots. It matches cases 0 to 5 in onFieldChange and the
        // six updateRegistration calls.
        super(bindingComponent, root,
                6
                , (TextView) bindings[3]
                , (Space) bindings[6]
                , (ImageView) bindings[1]
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[5]
                , (TextView) bindings[2]
                );
        // Clearing these tags removes the layout markers that mapBindings used to find each view.
        titleView.setTag(null);
        super.iconView.setTag(null);
        super.closeButton.setTag(null);
        super.backButton.setTag(null);

        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);

        super.counterView.setTag(null);

        setRootTag(root);
        // invalidate flag to trigger change registry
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
            // The value is assigned, not OR-ed, so pending bits are replaced by the single
            // full-invalidation bit 0x80, which every mask contains.
            mDirtyFlags = 0x80L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots map to bits as follows: 0 checkedState 0x1, 1 enabledState 0x2, 2 resources 0x4, 3
        // subtitleState 0x8, 4 favouriteState 0x10, 5 visibleState 0x20.
        switch (localFieldId) {
            case 0:
                return onChangeItemModel((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 1:
                return onChangeSecondaryModel((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 2:
                return onChangeProgressModel((city.drill.app.binding.StringObservable) object, fieldId);
            case 3:
                return onChangeLabelModel((city.drill.app.binding.CharSequenceObservable) object, fieldId);
            case 4:
                return onChangeVisibleModel((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 5:
                return onChangeEnabledModel((city.drill.app.binding.BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemModel(city.drill.app.binding.BooleanObservable itemModel, int fieldId) {
        // Each handler reacts only to a whole-object change (_all). Returning true makes the
        // framework schedule a rebind.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeProgressModel(city.drill.app.binding.StringObservable progressModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondaryModel(city.drill.app.binding.BooleanObservable secondaryModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLabelModel(city.drill.app.binding.CharSequenceObservable labelModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeVisibleModel(city.drill.app.binding.BooleanObservable visibleModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeEnabledModel(city.drill.app.binding.BooleanObservable enabledModel, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the command and sets bit 0x40 so every group is recomputed. It then notifies
     * observers of the viewModel property and schedules executeBindings.
     */
    @Override
    public void setModel(city.drill.app.commands.FavouriteCommand model) {
        this.mViewModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the lock, so changes that arrive while views are
            // updated set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FavouriteCommand model = mViewModel;
        int iconWidth;
        CloseClickListener closeClickListener;
        BooleanObservable enabledState;
        CharSequenceObservable subtitleState;
        BooleanObservable favouriteState;
        BooleanObservable visibleState;
        BooleanObservable backVisibleState;
        ItemClickListener itemClickListener;
        BackClickListener backClickListener;
        StringObservable iconState;
        boolean hasIcon;
        // 0xff covers all eight bits. With none set, nothing is read and no view is touched.
        if ((dirtyFlags & 0xffL) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                // The back button's visibility is taken from the command's checkedState, observed
                // in slot 0.
                backVisibleState = model != null ? model.checkedState : null;
                updateRegistration(0, backVisibleState);
            } else {
                backVisibleState = null;
            }
            // Listeners and icon width depend only on which command is bound, so they are rebuilt
            // under 0xc0 (a new model or an invalidation). Example: setModel(null) sets 0x40 and
            // this branch is skipped. The pass below then sets the width to 0 and clears all three
            // click listeners.
            if ((dirtyFlags & 0xc0L) != 0L && model != null) {
                // indentLevel is passed unchanged to setLayoutWidth on iconView.
                iconWidth = model.indentLevel;
                ItemClickListener itemListener = mItemClickListener;
                if (itemListener == null) {
                    itemListener = new ItemClickListener();
                    mItemClickListener = itemListener;
                }
                itemClickListener = itemListener.withModel(model);
                BackClickListener backListener = mBackClickListener;
                if (backListener == null) {
                    backListener = new BackClickListener();
                    mBackClickListener = backListener;
                }
                backClickListener = backListener.withModel(model);
                CloseClickListener closeListener = mCloseClickListener;
                if (closeListener == null) {
                    closeListener = new CloseClickListener();
                    mCloseClickListener = closeListener;
                }
                closeClickListener = closeListener.withModel(model);
            } else {
                iconWidth = 0;
                itemClickListener = null;
                backClickListener = null;
                closeClickListener = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                enabledState = model != null ? model.enabledState : null;
                updateRegistration(1, enabledState);
            } else {
                enabledState = null;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                iconState = model != null ? model.resources : null;
                updateRegistration(2, iconState);
                // hasIcon is true only when resources is non-null and hasValue() reports a value.
                // It then decides titleView's visibility through ObservableValues.toVisibility.
                if (iconState != null) {
                    hasIcon = iconState.hasValue();
                } else {
                    hasIcon = false;
                }
            } else {
                iconState = null;
                hasIcon = false;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                subtitleState = model != null ? model.subtitleState : null;
                updateRegistration(3, subtitleState);
            } else {
                subtitleState = null;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                favouriteState = model != null ? model.favouriteState : null;
                updateRegistration(4, favouriteState);
            } else {
                favouriteState = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                visibleState = model != null ? model.visibleState : null;
                updateRegistration(5, visibleState);
            } else {
                visibleState = null;
            }
        } else {
            backClickListener = null;
            itemClickListener = null;
            iconWidth = 0;
            hasIcon = false;
            iconState = null;
            favouriteState = null;
            visibleState = null;
            subtitleState = null;
            closeClickListener = null;
            enabledState = null;
            backVisibleState = null;
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // The image comes from the resources observable and is set on titleView in the same
            // step as its visibility, so both follow bit 0x4.
            BindingAdapters.setImage(this.titleView, iconState);
            this.titleView.setVisibility(ObservableValues.toVisibility(hasIcon));
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            BindingAdapters.setLayoutWidth(this.iconView, iconWidth);
            // Null listeners from a null model clear the handlers left by the previous command.
            closeButton.setOnClickListener(closeClickListener);
            backButton.setOnClickListener(backClickListener);
            container.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            // closeButton, whose click calls onAddToFavourite, is shown or hidden by
            // favouriteState. backButton, whose click calls onRemoveFromFavourite, follows
            // checkedState.
            closeButton.setVisibility(ObservableValues.getVisibility(favouriteState));
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            backButton.setVisibility(ObservableValues.getVisibility(backVisibleState));
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            // enabledState sets only the container's enabled flag; the buttons are not changed
            // here.
            container.setEnabled(ObservableValues.getBooleanValue(enabledState));
        }
        if ((dirtyFlags & 0xe0L) != 0L) {
            container.setVisibility(ObservableValues.getVisibility(visibleState));
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            // counterView's text follows subtitleState and is refreshed on bit 0x8 or a rebind of
            // the command.
            BindingAdapters.setText(counterView, subtitleState);
        }
    }

    /**
     * Forwards a click to onAddToFavourite of the bound command. withModel returns null for a null
     * command, so its result can go straight to setOnClickListener to clear the handler.
     */
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private city.drill.app.commands.FavouriteCommand value;

        public CloseClickListener withModel(city.drill.app.commands.FavouriteCommand value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddToFavourite(arg0);
        }
    }
    /**
     * Forwards a click to onRemoveFromFavourite. As with the other listeners, withModel returns
     * null when no command is given.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private city.drill.app.commands.FavouriteCommand value;

        public BackClickListener withModel(city.drill.app.commands.FavouriteCommand value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRemoveFromFavourite(arg0);
        }
    }
    /**
     * Sends a click on the row container to the command's onClick. withModel returns null for a
     * null command, which removes the handler.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private city.drill.app.commands.FavouriteCommand value;

        public ItemClickListener withModel(city.drill.app.commands.FavouriteCommand value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

}
