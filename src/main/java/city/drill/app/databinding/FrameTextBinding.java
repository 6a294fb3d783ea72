/*
 * Binds a CloseDialogViewModel to a text view and the frame container around it. The text comes
 * from the model's dismissClicks CharSequenceObservable, and the container's visibility comes from
 * whether that text is non-empty. setPageModel, invalidateAll and a change of the observed text
 * each set one bit in mDirtyFlags. All three bits fall inside the single 0x7 mask, so any of them
 * re-reads the observable and rebinds both views.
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

import city.drill.app.BR;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;

public class FrameTextBinding extends PanelBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FrameTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Two tagged views are mapped: slot 0 is the FrameLayout container and slot 1 is the
        // TextView, both passed to the base constructor along with one observable slot.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private FrameTextBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0]
            , 1
            , (TextView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        this.titleView.setTag(null);

        this.containerView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only mask tested in executeBindings is 0x7, which includes 0x4, so this one
                // bit triggers a full rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the dismissClicks observable registered in executeBindings.
        switch (localFieldId) {
        case 0 :
            return onChangeEntity(((CharSequenceObservable) object), fieldId);
        }
        return false;
    }
    private boolean onChangeEntity(CharSequenceObservable entity, int fieldId) {
        // Only a whole-object notification (BR._all) marks the text dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPageModel(@Nullable CloseDialogViewModel ViewModel) {
        this.pageModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        CharSequenceObservable EntityDismissClicksAndroi = null;
        CloseDialogViewModel ViewModel = pageModel;
        boolean NotEmptyEntity = false;

        if ((dirtyFlags & 0x7L) != 0) {

                EntityDismissClicksAndroi = ((ViewModel) != (null)) ? ViewModel.dismissClicks
                    : null;
                // Re-registers slot 0 on the current observable, or unregisters it when the model
                // or its observable is null.
                updateRegistration(0  , EntityDismissClicksAndroi);


                if (EntityDismissClicksAndroi != null) {

                    // Example: if the observable holds empty text, NotEmptyEntity becomes false.
                    // With a null model or a null observable it keeps its default of false.
                    NotEmptyEntity = EntityDismissClicksAndroi.isNotEmpty();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, ObservableValues.getText(EntityDismissClicksAndroi));

            // The container's visibility is recomputed from the boolean above on every pass, so it
            // always tracks whether the text is non-empty.
            this.containerView.setVisibility(ObservableValues.getVisibilityFromBoolean(NotEmptyEntity));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pageModel.title
        flag 1 (0x2L): pageModel
        flag 2 (0x4L): null
    flag mapping end*/
}
