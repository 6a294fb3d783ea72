/*
 * Binds a BaseItemViewModel to a row with a title, a subtitle and an icon. Observable slots 0, 1
 * and 2 watch the model's visibility, label and prompt, and set dirty bits 0x1, 0x2 and 0x4 on
 * change. A new model sets 0x8 and invalidateAll sets 0x10. executeBindings snapshots and clears
 * the bits and re-registers the affected observables. It then sends the prompt to the title text,
 * the visibility to the title's visibility, the label to the subtitle and the icon resource id to
 * the image view.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.feature.applicationselection.ui.BaseItemViewModel;

public class PromptTextBinding extends TextBarrierBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PromptTextBinding(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private PromptTextBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot order: 0 icon, 1 subtitle, 2 barrier, 3 title; 3 is the count of observable slots.
        super(bindingComponent, roots[0], 3
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (city.drill.app.ui.widget.WrapWidthTextView) bindings[3]
            , (android.widget.ImageView) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.mBarrier.setTag(null);
        this.mTitleText.setTag(null);
        this.mIcon.setTag(null);
        this.mSubtitleText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x10 is set, and every mask in executeBindings includes it, so the next pass
            // rebinds all four targets.
            mDirtyFlags = 0x10L;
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
    public void setViewModel(BaseItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask too, so a new model refreshes all observable registrations and
            // the icon.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match those passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onVisibilityChanged((BooleanObservable) object, fieldId);
            case 1 :
                return onLabelChanged((CharSequenceObservable) object, fieldId);
            case 2 :
                return onPromptChanged((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onVisibilityChanged(BooleanObservable viewModelVisibility, int fieldId) {
        // Only BindingIds.all marks the slot dirty; other property ids return false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLabelChanged(CharSequenceObservable viewModelLabel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPromptChanged(CharSequenceObservable viewModelPrompt, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            // Clearing under the lock lets setters that run during this pass set bits for the next
            // one.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.prompt
        CharSequenceObservable viewModelPrompt = null;
        // viewModel.icon
        int viewModelIcon = 0;
        // viewModel.visibility
        BooleanObservable viewModelVisibility = null;
        // viewModel.label
        CharSequenceObservable viewModelLabel = null;
        // viewModel
        BaseItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1c is 0x4 | 0x8 | 0x10: the prompt changed, the model changed, or everything was
            // invalidated.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.prompt
                        viewModelPrompt = viewModel.prompt;
                    }
                    updateRegistration(2, viewModelPrompt);
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.visibility;
                    }
                    updateRegistration(0, viewModelVisibility);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.label;
                    }
                    updateRegistration(1, viewModelLabel);
            }
            // The icon id comes from a plain getter, not an observable, so it is re-read only on a
            // new model or full invalidation; with a null model it stays 0.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon = viewModel.getIconResId();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.mTitleText, ObservableValues.getCharSequenceValue(viewModelPrompt));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The observable itself, possibly null, is passed rather than its current value.
            BindingAdapters.setVisibilityObservable(this.mTitleText, viewModelVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            BindingAdapters.setIconResource(this.mIcon, viewModelIcon);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.mSubtitleText, ObservableValues.getCharSequenceValue(viewModelLabel));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
