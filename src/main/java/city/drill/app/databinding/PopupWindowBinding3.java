/*
 * Binds a popup layout to a connection check presenter, including a title layout whose nested
 * PanelBaseBinding receives the same presenter. The presenter's statusText observable feeds
 * bottomLabel. A click on the outer frame calls onOutsideClick and a click on the continue button
 * calls onCloseClick. The setter, the statusText change callback and invalidateAll each set one
 * dirty bit. executeBindings consumes the bits and then runs the nested binding in the same pass,
 * and invalidateAll and hasPendingBindings both reach into that nested binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter;
import city.drill.app.actions.PromptId;

public class PopupWindowBinding3 extends ConnectionCheckBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 holds an included view_popup_window_title layout, whose binding is placed in slot
        // 4 of the 8-slot array.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"view_popup_window_title"},
            new int[] {4},
            new int[] { LayoutIds.view_popup_window_title});
        
        // Views found only by id are mapped to slots 5 to 7 so the superclass fields can receive
        // them, although no expressions bind to them.
        sViewsWithIds = new SparseIntArray();        sViewsWithIds.put(ViewIds.contentContainer, 5);        sViewsWithIds.put(ViewIds.bottombar_guideline, 6);        sViewsWithIds.put(ViewIds.bottom_anchor, 7);
    }
    // views
    private final FrameLayout mboundView0;
    private final PanelBaseBinding mboundView1;
    private final TextView bottomLabel;
    // listeners
    private PopupWindowBinding3.PrevClickListener mPrevClickListener;
    private PopupWindowBinding3.NextClickListener mNextClickListener;

    /**
     * The single root is scanned into 8 slots using the include and id tables above.
     */
    public PopupWindowBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PopupWindowBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Space) bindings[7]
            , (Space) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (FrameLayout) bindings[5]
            , (Button) bindings[3]
            );
        this.popupContainer.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (PanelBaseBinding) bindings[4];
        // The nested binding becomes a child of this one, so the child's updates run through this
        // binding's executeBindingsOn call.
        setContainedBinding(this.mboundView1);
        this.bottomLabel = (TextView) bindings[2];
        this.bottomLabel.setTag(null);
        this.continueButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 is inside every mask in executeBindings. The nested binding is invalidated as well,
     * so a full refresh covers the included title.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in the nested binding also counts, even when this binding's own flags are
     * clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is in masks 0x7 and 0x6, so a new presenter rebinds the header, both listeners and
     * the nested page model.
     */
    @Override
    public void setViewModel(ConnectionCheckPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeader((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 is only in mask 0x7, so a header change rebinds bottomLabel without touching the
     * listeners or the nested binding.
     */
    private boolean onChangeViewModelHeader(CharSequenceObservable viewModelHeader, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        ConnectionCheckPresenter viewModel = mViewModel;
        // 0x7 covers all three bits: header change 0x1, presenter change 0x2 and full pass 0x4.
        long headerFlags = dirtyFlags & 0x7L;
        PopupWindowBinding3.PrevClickListener viewModelPrevClickListener = null;
        CharSequenceObservable viewModelHeader;
        PopupWindowBinding3.NextClickListener viewModelNextClickListener;

        if (headerFlags != 0) {
            // The current statusText is registered under local id 0, and a null presenter
            // unregisters the previous one.
            viewModelHeader = viewModel != null ? viewModel.statusText : null;
            updateRegistration(0, viewModelHeader);
            // A header-only change (0x1) skips this block and leaves both listeners null. They are
            // not applied in that case, because applying them needs 0x6.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                PopupWindowBinding3.PrevClickListener prevListener = mPrevClickListener;
                if (prevListener == null) {
                    prevListener = new PopupWindowBinding3.PrevClickListener();
                    mPrevClickListener = prevListener;
                }
                viewModelPrevClickListener = prevListener.withItem(viewModel);
                PopupWindowBinding3.NextClickListener nextListener = mNextClickListener;
                if (nextListener == null) {
                    nextListener = new PopupWindowBinding3.NextClickListener();
                    mNextClickListener = nextListener;
                }
                viewModelNextClickListener = nextListener.withItem(viewModel);
            } else {
                viewModelNextClickListener = null;
            }
        } else {
            viewModelHeader = null;
            viewModelNextClickListener = null;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null presenter both clicks are cleared and the nested binding receives a null
            // page model.
            this.mboundView0.setOnClickListener(viewModelPrevClickListener);
            this.mboundView1.setPageModel(viewModel);
            this.continueButton.setOnClickListener(viewModelNextClickListener);
        }
        if (headerFlags != 0) {
            BindingAdapters.bindCharSequence(this.bottomLabel, viewModelHeader);
        }
        // The continue button's prompt is fixed, so only a full pass sets it.
        if ((dirtyFlags & 0x4L) != 0) {
            HintBindingAdapters.setPromptText(this.continueButton, PromptId.ACTION_OK);
        }
        // The nested binding runs after setPageModel, so it binds against the presenter set in
        // this same pass.
        executeBindingsOn(this.mboundView1);
    }

    /**
     * withItem returns null for a null presenter. A click calls onCloseClick on the held
     * presenter.
     */
    public static class NextClickListener implements View.OnClickListener{
        private ConnectionCheckPresenter value;
        public PopupWindowBinding3.NextClickListener withItem(ConnectionCheckPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCloseClick(arg0);
        }
    }
    /**
     * Wired to the outer frame; a click calls onOutsideClick on the held presenter.
     */
    public static class PrevClickListener implements View.OnClickListener{
        private ConnectionCheckPresenter value;
        public PopupWindowBinding3.PrevClickListener withItem(ConnectionCheckPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onOutsideClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
