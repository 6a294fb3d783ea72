/*
 * Binds a single divider view, in a layout with several root views, to the dividerVisible
 * observable of a HintPresenter. setViewModel and changes to that observable set bits in
 * mDirtyFlags under a lock and ask for a rebind. executeBindings takes and clears the bits,
 * registers the observable again and applies its visibility to the divider.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.hint.presenter.HintPresenter;

public class SingleElementBinding extends PanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 0x1 means dividerVisible changed, 0x2 a new view model, 0x4 a full invalidate. The
     * starting -1 is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root is an array of views, so mapBindings scans each of them for the one tagged divider
     * view.
     */
    public SingleElementBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private SingleElementBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 1
            , (View) bindings[0]
            );
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BooleanObservable ViewModel, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(HintPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HintPresenter viewModel = mViewModel;
        BooleanObservable viewModelDividerVisible = null;
        // 0x7 covers every bit, so any pending change reapplies the visibility.
        long dividerFlags = dirtyFlags & 0x7L;

        if (dividerFlags != 0) {
                    if (viewModel != null) {
                        viewModelDividerVisible = viewModel.dividerVisible;
                    }
                    // Registers field 0, so later changes to dividerVisible set 0x1; with a null
                    // view model, null is passed and the listener is dropped.
                    updateRegistration(0, viewModelDividerVisible);
        }

        if (dividerFlags != 0) {
            // setVisibility receives the observable itself and may get null.
            BindingAdapters.setVisibility(this.divider, viewModelDividerVisible);
        }
    }
}
