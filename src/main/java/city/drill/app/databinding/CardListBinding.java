/*
 * Keeps one card row of a selectable list in step with a RadioItem: its checked and enabled flags,
 * a title taken from clickTracker, a subtitle and a click handler. Each observable read from the
 * item is registered in a slot from 0 to 3. A change in a slot sets that slot's dirty bit through
 * onFieldChange. setViewModel adds bit 16, and invalidateAll sets bit 32 alone. executeBindings
 * takes the bits and clears them under the lock, then rereads and rebinds only the views whose
 * mask overlaps them; 16 and 32 belong to every mask.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.ui.widget.WrapWidthTextView;

import com.google.android.material.card.MaterialCardView;

public class CardListBinding extends LessonListBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps the list view's id to slot 5 of the array that mapBindings fills, the slot the
     * constructor hands on as the RecyclerView.
     */
    private static final SparseIntArray VIEW_ID_MAP;
    private final FrameLayout rootFrame;
    private ClickListener clickListener;
    private final MaterialCardView cardView;
    private final ConstraintLayout rootLayout;
    /**
     * Bits: 1 checked, 2 enabled, 4 title text, 8 subtitle, 16 view model replaced, 32 full
     * rebind. Every read or write after construction happens inside synchronized(this).
     */
    private long dirtyFlags;

    public static class ClickListener implements View.OnClickListener {
        private RadioItem model;

        /**
         * Returns this listener, or null for a null item so the caller clears the card's listener.
         * The binding keeps one instance and repoints it at each new item.
         */
        public ClickListener withModel(RadioItem radioItem) {
            this.model = radioItem;
            return radioItem == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Relies on the last withModel call having had a non-null item; executeBindings only
            // installs the listener in that case.
            this.model.onClick(view);
        }
    }

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(ViewIds.list, 5);
    }

    public CardListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills six slots from the root's view tree, and the private constructor reads
        // each one by its fixed index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
    }

    private CardListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (WrapWidthTextView) bindings[4], (RecyclerView) bindings[5], (TextView) bindings[2]);
        // Every bit stays set until invalidateAll below narrows them to 32.
        this.dirtyFlags = -1L;
        // Clears the binding tag that mapBindings used to find this view.
        this.title.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.cardView = (MaterialCardView) bindings[1];
        this.cardView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[3];
        this.rootLayout.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeFirstItem(BooleanObservable firstItem, int changeId) {
        // Only BindingIds.change marks the slot dirty. Returning true lets ViewDataBinding
        // schedule a rebind; any other id is ignored.
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSecondItem(BooleanObservable secondItem, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            // Bit 2 is part of mask 50, so the next pass reruns only setEnabled on the card.
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeThirdItem(CharSequenceObservable thirdItem, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeFourthItem(CharSequenceObservable fourthItem, int changeId) {
        if (changeId != BindingIds.change) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bit, because bit 32 alone already meets every mask in
            // executeBindings.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int changeId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 checked, 1
        // enabled, 2 title, 3 subtitle.
        switch (localFieldId) {
            case 0:
                return onChangeFirstItem((BooleanObservable) object, changeId);
            case 1:
                return onChangeSecondItem((BooleanObservable) object, changeId);
            case 2:
                return onChangeThirdItem((CharSequenceObservable) object, changeId);
            case 3:
                return onChangeFourthItem((CharSequenceObservable) object, changeId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(RadioItem viewModel) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BindingIds.all);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long temp;
        BooleanObservable checkedState;
        BooleanObservable enabledState;
        ClickListener clickListenerOnClick;
        CharSequenceObservable titleState;
        CharSequenceObservable subtitleState;
        boolean titleNotEmpty;
        // Reads and clears the bits in one locked step, so a change that arrives during the bind
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            temp = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RadioItem viewModel = this.viewModel;
        // 63 covers all six bits. Each inner mask is one item bit plus 16 and 32, for example 49 =
        // 1 + 16 + 32.
        if ((63 & temp) != 0) {
            if ((temp & 49) != 0) {
                checkedState = viewModel != null ? viewModel.checkedState : null;
                // updateRegistration moves the slot 0 listener to the new observable, or drops it
                // when the observable is null.
                updateRegistration(0, checkedState);
            } else {
                checkedState = null;
            }
            if ((temp & 50) != 0) {
                enabledState = viewModel != null ? viewModel.enabledState : null;
                updateRegistration(1, enabledState);
            } else {
                enabledState = null;
            }
            // Example: only the enabled observable changed, so temp is 2 and 48 & 2 is 0. The
            // listener is left as it was, and only setEnabled runs below.
            if ((temp & 48) == 0 || viewModel == null) {
                clickListenerOnClick = null;
            } else if (this.clickListener == null) {
                clickListenerOnClick = new ClickListener();
                this.clickListener = clickListenerOnClick;
                clickListenerOnClick = clickListenerOnClick.withModel(viewModel);
            } else {
                clickListenerOnClick = this.clickListener.withModel(viewModel);
            }
            if ((temp & 52) != 0) {
                titleState = viewModel != null ? viewModel.clickTracker : null;
                updateRegistration(2, titleState);
                // A null title observable counts as empty, which hides the title view below.
                titleNotEmpty = titleState != null ? titleState.isNotEmpty() : false;
            } else {
                titleState = null;
                titleNotEmpty = false;
            }
            if ((temp & 56) != 0) {
                subtitleState = viewModel != null ? viewModel.subtitleState : null;
                updateRegistration(3, subtitleState);
            } else {
                subtitleState = null;
            }
        } else {
            clickListenerOnClick = null;
            checkedState = null;
            enabledState = null;
            titleNotEmpty = false;
            titleState = null;
            subtitleState = null;
        }
        if ((52 & temp) != 0) {
            TextViewBindingAdapter.setText(this.title, ObservableValues.getCharSequenceValue(titleState));
            this.title.setVisibility(ObservableValues.getVisibilityFromBoolean(titleNotEmpty));
        }
        if ((50 & temp) != 0) {
            this.cardView.setEnabled(ObservableValues.getBooleanValue(enabledState));
        }
        if ((48 & temp) != 0) {
            this.cardView.setOnClickListener(clickListenerOnClick);
        }
        if ((49 & temp) != 0) {
            this.cardView.setSelected(ObservableValues.getBooleanValue(checkedState));
            // The same observable, not its value, also goes to bindChecked for the inner layout.
            BindingAdapters.bindChecked(this.rootLayout, checkedState);
        }
        if ((56 & temp) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, ObservableValues.getCharSequenceValue(subtitleState));
        }
    }
}
