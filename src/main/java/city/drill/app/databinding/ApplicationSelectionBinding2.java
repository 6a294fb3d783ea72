/*
 * Binds an application item view model to a card inside a frame layout, and to an included
 * selection layout. setViewModel sets dirty bit 0x4 and requests a rebind. executeBindings then
 * takes the dirty mask and clears it, re-registers listeners on the model's checked and enabled
 * observables under local ids 0 and 1, and writes the enabled state, the click listener and the
 * selected state to the card. It also passes the model down to the included binding. When a
 * registered observable changes, onFieldChange sets bit 0x1 or 0x2, so the next pass refreshes
 * only the card property fed by that observable.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import city.drill.app.BR;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.feature.applicationselection.ui.ApplicationItemViewModel;

public class ApplicationSelectionBinding2 extends ItemBindingBase {

    /**
     * Describes one include inside the view at slot 2, whose binding lands in slot 3 of the mapped
     * array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final MaterialCardView card;
    @NonNull
    private final ConstraintLayout contentLayout;
    @NonNull
    private final TextBarrierBinding selectionBinding;
    @Nullable
    private ApplicationClickListener clickListener;

    /**
     * Dirty bits: 0x1 for the checked observable, 0x2 for the enabled observable, 0x4 for the view
     * model and 0x8 for a full rebind; every mask tested in executeBindings contains 0x8.
     */
    private long dirtyFlags = -1L;

    public ApplicationSelectionBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four slots: 0 is the frame layout, 1 the card, 2 the content layout and 3 the
        // included selection binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ApplicationSelectionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields, which match the ids 0 and 1 that updateRegistration uses
        // and that onFieldChange switches on.
        super(bindingComponent, root, 2
        );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.card = (MaterialCardView) bindings[1];
        this.card.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.selectionBinding = (TextBarrierBinding) bindings[3];
        setContainedBinding(this.selectionBinding);
        setRootTag(root);
        // Starts with a full invalidation, so the first binding pass writes every card property
        // and binds the include.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are read under the lock, and the child's pending state is checked after it, so
        // a dirty include alone still reports pending work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (selectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because 0x8 already selects every branch in
            // executeBindings, so any other bits would add nothing.
            dirtyFlags = 0x8L;
        }
        selectionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds checked and 1 holds
        // enabled.
        switch (localFieldId) {
            case 0:
                return onChangeSelected((BooleanObservable) object, fieldId);
            case 1:
                return onChangeEnabled((BooleanObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(BooleanObservable Selected, int fieldId) {
        // Only a whole-object change (BR._all) marks the selected bit; any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabled(BooleanObservable Enabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ApplicationItemViewModel ViewModel) {
        // Marks only the model bit; the observable listeners move to the new model's observables
        // during the next executeBindings.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies the mask and clears it inside the lock, so a change that arrives during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BooleanObservable EnabledCardIsEnabled = null;
        BooleanObservable SelectedCardIsSelected = null;
        View.OnClickListener selectionTextViewViewModelOnClickAndroidViewViewOnClickListener2 = null;
        ApplicationItemViewModel ViewModel = null;
        ApplicationItemViewModel viewModel = this.viewModel;

        // Example: checked fires, so the mask is 0x1. 0x1 & 0xd is nonzero, so selected is re-read
        // and set; 0x1 & 0xc and 0x1 & 0xe are zero, so the listener and the enabled state are
        // left alone.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = model | selected | full. Re-registering with updateRegistration(0, ...) moves the listener to
            // the new model's flag, or drops it when the model is null.
            if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.selected
                    SelectedCardIsSelected = viewModel.checked;
                }
                updateRegistration(0, SelectedCardIsSelected);
            }
            // The click listener and the include's model depend only on the model itself (0x4) or
            // a full rebind (0x8), not on either observable.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read ViewModel::onClick
                    selectionTextViewViewModelOnClickAndroidViewViewOnClickListener2 = (((clickListener == null) ? (clickListener = new ApplicationClickListener()) : clickListener).setItem(viewModel));

                    // ViewModel stays null when viewModel is null, so the include then receives
                    // null.
                    ViewModel = viewModel;
                }
            }
            // 0xe = enabled (0x2) | model (0x4) | full (0x8); registration slot 1 follows the
            // current model's enabled observable.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.enabled
                    EnabledCardIsEnabled = viewModel.enabled;
                }
                updateRegistration(1, EnabledCardIsEnabled);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // EnabledCardIsEnabled is null when there is no model; the card then gets whatever
            // getBooleanValue returns for null.
            this.card.setEnabled(ObservableValues.getBooleanValue(EnabledCardIsEnabled));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null model makes setItem return null, which removes the card's click listener.
            this.card.setOnClickListener(selectionTextViewViewModelOnClickAndroidViewViewOnClickListener2);
            this.selectionBinding.setViewModel(ViewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.card.setSelected(ObservableValues.getBooleanValue(SelectedCardIsSelected));
        }
        // Runs the include's pending bindings in this same pass, after its view model has been set
        // above.
        executeBindingsOn(this.selectionBinding);
    }


    static {

        // The array size, 4, must match the slot count passed to mapBindings in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(2,
                new String[]{"item_application_selection_common"},
                new int[]{3},
                new int[]{LayoutIds.item_application_selection_common});
        sViewsWithIds = null;
    }

    /**
     * One instance is created lazily and reused across rebinds; setItem swaps the target and
     * returns null for a null item, so the view gets no listener.
     */
    public static class ApplicationClickListener implements View.OnClickListener {
        private ApplicationItemViewModel item;

        public ApplicationClickListener setItem(ApplicationItemViewModel item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the item set most recently through setItem.
            item.onClick(arg0);
        }
    }
}
