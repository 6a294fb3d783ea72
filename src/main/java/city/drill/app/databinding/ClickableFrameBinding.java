/*
 * Connects a LessonSetupPresenter to a two-view layout, a container and a clickable frame, by
 * installing one cached listener on the frame whose clicks call onOutsideClick. No observable
 * fields are registered, so only setViewModel (bit 0x1) or invalidateAll (bit 0x2) mark
 * mDirtyFlags, and executeBindings reads and clears those bits before setting or clearing the
 * frame's listener.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BR;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;

/**
 * Binds a click listener on the clickable frame to the presenter's onOutsideClick; no other value
 * on this layout is bound.
 */
public class ClickableFrameBinding extends AbstractClickableFrameBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mContainer;
    // variables
    private ClickableFrameBinding.ViewModelClickListener mClickListener;

    public ClickableFrameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: slot 0 is the container root and slot 1 is the clickable frame
        // handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ClickableFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are declared, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            );
        clickableFrame.setTag(null);

        mContainer = (FrameLayout) bindings[0];
        mContainer.setTag(null);
        setRootTag(root);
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
                // Bit 0x2 lies inside the 0x3 mask, so a full invalidation rebinds the frame
                // listener just as a new view model (0x1) does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable LessonSetupPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags under the lock; any bits set during the pass lead to
            // another pass.
            mDirtyFlags = 0;
        }
        LessonSetupPresenter ViewModel = viewModel;

        ClickableFrameBinding.ViewModelClickListener ViewModelOnFrameClickAndroi = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                // the listener is reused and only rebound to the current view model
                if (ViewModel != null) {
                    if (mClickListener == null) {
                        mClickListener = new ClickableFrameBinding.ViewModelClickListener();
                    }
                    ViewModelOnFrameClickAndroi = this.mClickListener.setViewModel(ViewModel);
                }
            }


        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model the local stays null, so this call removes any listener the
            // frame already had.
            this.clickableFrame.setOnClickListener(ViewModelOnFrameClickAndroi);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private LessonSetupPresenter viewModel;
        /**
         * Returns null for a null model, leaving the frame without a listener. Otherwise it
         * returns this single cached instance, now pointing at the new model.
         */
        public ClickableFrameBinding.ViewModelClickListener setViewModel(@Nullable LessonSetupPresenter ViewModel) {
            this.viewModel = ViewModel;
            return ViewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reachable only after a non-null model was set, because a null model leaves the frame
            // without this listener.
            this.viewModel.onOutsideClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
