/*
 * Binds one selectable card to a TaskSelectionItem: two observables on the item drive the card's
 * selected and enabled states, and the item itself supplies the click handler, completion icon,
 * label text and the model of an included sub-layout. Observable callbacks and setViewModel only
 * set bits in dirtyFlags and request a rebind; executeBindings then reads and clears the bits and
 * updates just the views whose inputs changed. The included binding is invalidated, checked for
 * pending work and executed along with this one.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;

import city.drill.app.AttrRes;
import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.tasks.selection.TaskSelectionItem;

public class ApplicationSelectionBinding extends CardItemBinding2 {

    /**
     * View index 2 contains one included layout whose binding goes into slot 5 of the mapBindings
     * array.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final FrameLayout container;
    private final ConstraintLayout layout;
    private final TextBarrierBinding includedItem;

    private ApplicationClickListener clickListener;

    /**
     * Bit 0x1 is the checked observable (field 0), 0x2 the enabled observable (field 1), 0x4 a new
     * view model and 0x8 a full rebind; the -1 start marks everything dirty until the
     * constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;

    public ApplicationSelectionBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    private ApplicationSelectionBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                2
                , (MaterialCardView) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
        );
        // mapBindings located these views by their tags, which are cleared once each view is held
        // in a field.
        this.cardView.setTag(null);
        this.iconView.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.layout = (ConstraintLayout) bindings[2];
        this.layout.setTag(null);
        this.includedItem = (TextBarrierBinding) bindings[5];
        setContainedBinding(this.includedItem);
        this.labelView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(2, new String[]{"item_application_selection_common"}, new int[]{5}, new int[]{LayoutIds.item_application_selection_common});
        viewsWithIds = null;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 is in every mask tested in executeBindings, so this one
            // bit makes every view update on the next pass.
            this.dirtyFlags = 0x8L;
        }
        includedItem.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeSelectedState((BooleanObservable) object, fieldId);
            }
            case 1: {
                return onChangeEnabledState((BooleanObservable) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeEnabledState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TaskSelectionItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.dirty);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Flags are copied and cleared under the lock, so a bit set by another thread while views
        // update survives for the next pass.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        BooleanObservable enabledState = null;
        TaskSelectionItem viewModel = this.viewModel;
        boolean completed = false;
        BooleanObservable checkedState = null;
        int colorAttr = 0;
        ApplicationClickListener clickListener = null;

        CharSequence remainingText = null;
        TaskSelectionItem boundItem = null;
        if ((flags & 0xfL) != 0) {
            // 0xd = 0x1 | 0x4 | 0x8. Example: only the enabled observable firing gives flags 0x2,
            // which skips this block and the 0xc block and reaches just the 0xe block and
            // setEnabled.
            if ((flags & 0xdL) != 0) {
                if (viewModel != null) {
                    checkedState = viewModel.checkedState;
                }
                // With no view model this registers null, dropping the observer on the previous
                // item's observable.
                updateRegistration(0, checkedState);
            }
            if ((flags & 0xcL) != 0) {
                // With no view model clickListener stays null, so setOnClickListener below clears
                // any earlier handler, and the included layout is given a null model.
                if (viewModel != null) {
                    remainingText = viewModel.getRemainingText();
                    clickListener = this.clickListener;
                    if (clickListener == null) {
                        clickListener = new ApplicationClickListener();
                        this.clickListener = clickListener;
                    }
                    clickListener = clickListener.bind(viewModel);
                    completed = viewModel.isCompleted();
                    boundItem = viewModel;
                }
            }
            if ((flags & 0xeL) != 0) {
                if (viewModel != null) {
                    enabledState = viewModel.enabledState;
                }
                updateRegistration(1, enabledState);
            }
        }
        if ((flags & 8L) != 0) {
            // A fixed theme attribute, so it is applied only on a full rebind.
            colorAttr = AttrRes.themeColorPrimaryLight;
        }
        if ((flags & 8L) != 0) {
            HintBindingAdapters.setTrailBarColor(cardView, colorAttr);
        }
        if ((0xeL & flags) != 0) {
            this.cardView.setEnabled(ObservableValues.getBoolean(enabledState));
        }
        if ((0xcL & flags) != 0) {
            this.cardView.setOnClickListener(clickListener);
            this.iconView.setVisibility(ObservableValues.toVisibility(completed));
            this.includedItem.setViewModel(boundItem);
            TextViewBindingAdapter.setText(this.labelView, remainingText);
        }
        if ((0xdL & flags) != 0) {
            this.cardView.setSelected(ObservableValues.getBoolean(checkedState));
        }
        // Runs the included layout's pending bindings now, after it was given the current item
        // above.
        ViewDataBinding.executeBindingsOn(this.includedItem);
    }
    /**
     * Forwards clicks to the bound item; one instance per binding is re-pointed on each rebind.
     */
    public static class ApplicationClickListener implements View.OnClickListener {
        private TaskSelectionItem item;

        public ApplicationClickListener bind(TaskSelectionItem value) {
            this.item = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            item.onClick(v);
        }
    }
}
