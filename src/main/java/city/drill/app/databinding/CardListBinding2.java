/*
 * Binds a ScheduleEditBasePresenter to a MaterialCardView and an empty-state TextView. The card's
 * enabled and selected states and the empty text follow three observables read from the presenter,
 * and clicks on the card go to the presenter. Bits 0x1, 0x2 and 0x4 track those observables, 0x8
 * tracks the presenter and 0x10 is full invalidation. setItemModel, onFieldChange and
 * invalidateAll set bits, and executeBindings takes and clears them, then writes only the views
 * whose masks match. The RecyclerView is passed to the superclass and is never written in
 * executeBindings.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.shellapp.schedule.edit.presenter.ScheduleEditBasePresenter;

public class CardListBinding2 extends ListBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The list is found by its view id at index 3 of the bindings array rather than by a
        // binding tag, so the constructor clears no tag on it.
        sViewsWithIds.put(ViewIds.list, 3);
    }
    // views
    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final FrameLayout rootLayout;
    // variables
    @Nullable
    private CardClickHandler clickListener;
    private long mDirtyFlags = -1L;

    public CardListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 bindings are the root layout (0), the card (1), the empty text (2) and the list
        // (3).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CardListBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Three observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 3
            // views
            , (RecyclerView) bindings[3], (TextView) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (MaterialCardView) bindings[1];
        this.cardView.setTag(null);
        this.emptyText.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so this single bit forces every view
            // to be rewritten on the next pass.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int mDirtyFlagsOffset) {
        // Slot ids match the updateRegistration calls: 0 is emptyTextState, 1 is selectedState and
        // 2 is enabledState.
        switch (localFieldId) {
            case 0 :
                return onChangeCardHint((CharSequenceObservable) object, mDirtyFlagsOffset);
            case 1 :
                return onChangeCardSelected((BooleanObservable) object, mDirtyFlagsOffset);
            case 2 :
                return onChangeCardEnabled((BooleanObservable) object, mDirtyFlagsOffset);
            default:
                return false;
        }
    }
    private boolean onChangeCardHint(CharSequenceObservable cardHint, int mDirtyFlagsOffset) {
        // Only a whole-object notification (BindingIds._all) dirties the slot; any other property
        // id returns false without setting a bit.
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardSelected(BooleanObservable cardSelected, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCardEnabled(BooleanObservable cardEnabled, int mDirtyFlagsOffset) {
        if (mDirtyFlagsOffset == BindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setItemModel(@Nullable ScheduleEditBasePresenter itemModel) {
        this.itemModel = itemModel;
        synchronized(this) {
            // 0x8 appears in masks 0x18, 0x19, 0x1a and 0x1c, so a new presenter re-reads all
            // three observables and re-targets the click handler.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        // Flags are copied and zeroed in one locked step, so a change that arrives during the view
        // writes is kept for the next pass.
        synchronized (this) {
            localDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScheduleEditBasePresenter localItemModel = itemModel;
        CardListBinding2.CardClickHandler cardOnClick = null;
        BooleanObservable itemModelEnabledState = null;
        CharSequenceObservable itemModelEmptyTextState;
        BooleanObservable itemModelSelectedState;

        if ((localDirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 is the empty-text bit 0x1 plus presenter 0x8 plus full 0x10; the next two
            // blocks follow the same pattern with bits 0x2 and 0x4.
            if ((localDirtyFlags & 0x19L) != 0) {
                // read itemModel.emptyTextState
                if (localItemModel != null) {
                    itemModelEmptyTextState = localItemModel.emptyTextState;
                } else {
                    itemModelEmptyTextState = null;
                }
                // updateRegistration moves slot 0 from the previously registered observable to
                // this one, or to none when the presenter is null.
                updateRegistration(0, itemModelEmptyTextState);
            } else {
                itemModelEmptyTextState = null;
            }
            if ((localDirtyFlags & 0x1aL) != 0) {
                // read itemModel.selectedState
                if (localItemModel != null) {
                    itemModelSelectedState = localItemModel.selectedState;
                } else {
                    itemModelSelectedState = null;
                }
                updateRegistration(1, itemModelSelectedState);
            } else {
                itemModelSelectedState = null;
            }
            if ((localDirtyFlags & 0x1cL) != 0) {
                // read itemModel.enabledState
                if (localItemModel != null) {
                    itemModelEnabledState = localItemModel.enabledState;
                } else {
                    itemModelEnabledState = null;
                }
                updateRegistration(2, itemModelEnabledState);
            } else {
                itemModelEnabledState = null;
            }
            // The click target depends only on the presenter or a full rebind (mask 0x18). With a
            // null presenter cardOnClick stays null and the card's listener is cleared.
            if ((localDirtyFlags & 0x18L) != 0 && localItemModel != null) {
                // read itemModel::onClick
                CardListBinding2.CardClickHandler cardClickHandlerValue = clickListener;
                if (cardClickHandlerValue == null) {
                    cardClickHandlerValue = new CardListBinding2.CardClickHandler();
                    clickListener = cardClickHandlerValue;
                }
                cardOnClick = cardClickHandlerValue.withCard(localItemModel);
            }
        } else {
            cardOnClick = null;
            itemModelEmptyTextState = null;
            itemModelSelectedState = null;
        }
        // For example, when only enabledState fires the flags are 0x4: 0x4 & 0x1c is non-zero, but
        // 0x4 & 0x18, 0x1a and 0x19 are all zero, so only setEnabled runs.
        if ((localDirtyFlags & 0x1cL) != 0) {
            cardView.setEnabled(ObservableValues.getBooleanValue(itemModelEnabledState));
        }
        if ((localDirtyFlags & 0x18L) != 0) {
            cardView.setOnClickListener(cardOnClick);
        }
        if ((localDirtyFlags & 0x1aL) != 0) {
            cardView.setSelected(ObservableValues.getBooleanValue(itemModelSelectedState));
        }
        if ((localDirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, ObservableValues.getCharSequenceValue(itemModelEmptyTextState));
        }
    }
        /* flag mapping
            flag 0 (0x1L): itemModel.emptyTextState
            flag 1 (0x2L): itemModel.selectedState
            flag 2 (0x4L): itemModel.enabledState
            flag 3 (0x8L): itemModel
            flag 4 (0x10L): null
        flag mapping end*/

    public static class CardClickHandler implements android.view.View.OnClickListener{
        private ScheduleEditBasePresenter card;

        /**
         * Returns null for a null presenter, so passing the result to setOnClickListener removes
         * the listener.
         */
        public CardClickHandler withCard(ScheduleEditBasePresenter card) {
            this.card = card;
            return (card == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Delegates to the presenter set by the most recent withCard call.
            this.card.onClick(view);
        }
    }
}
