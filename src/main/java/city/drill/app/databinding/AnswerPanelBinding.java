/*
 * Binds a loading-state view model to a panel of two frames: an observable string fills the
 * message text, and an observable boolean sets the second frame's visibility. Observable callbacks
 * and setViewModel only set bits in dirtyFlags and request a rebind. executeBindings then takes a
 * snapshot of the bits, re-reads and re-registers only the observables whose bits are set, and
 * pushes their values into the views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.model.LoadingModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

public class AnswerPanelBinding extends ReportProblemStateViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final FrameLayout firstFrame;
    private final FrameLayout secondFrame;
    private final TextView messageText;
    // bit 0: status text, bit 1: loading state, bit 2: view model, bit 3: invalidate all
    private long dirtyFlags = -1L;

    public AnswerPanelBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the three tagged views of the layout into an array indexed 0 to 2,
        // which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));

    }
    private AnswerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 holds the status text and slot 1 holds
        // the loading state.
        super(bindingComponent, root, 2
);
        this.firstFrame = (FrameLayout) bindings[0];
        this.firstFrame.setTag(null);
        this.secondFrame = (FrameLayout) bindings[1];
        this.secondFrame.setTag(null);
        this.messageText = (TextView) bindings[2];
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Only a whole-value change (BindingIds.all) marks bit 0 and returns true so a rebind is
     * scheduled; any other field id returns false.
     */
    private boolean onQuestionStateChanged(StringObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onButtonStateChanged(BooleanObservable propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = (long) 0x8L;
        }
        requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onQuestionStateChanged((StringObservable) object, fieldId);
            case 1 :
                return onButtonStateChanged((BooleanObservable) object, fieldId);
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable ReportErrorViewModel variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= (long) 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and is bound on the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LoadingModel viewModel = this.viewModel;
        StringObservable viewModelStatusText = null;
        BooleanObservable viewModelLoadingState2 = null;


        if ((dirtyFlags & (long) 0xf) != 0) {

            // 0xd is bits 0, 2 and 3, so this runs when the text changed, the view model was
            // replaced or everything was invalidated; a loading-state change alone leaves
            // dirtyFlags at 0x2, which fails this test, so the text is not touched.
            if ((dirtyFlags & (long) 0xd) != 0) {
                if (viewModel != null) {
                    viewModelStatusText = viewModel.statusText;
                }
                // Re-registering moves slot 0's listener to the current observable; with no view
                // model the slot gets null and stops following the previous one.
                updateRegistration(0, viewModelStatusText);
            }
            // 0xe is bits 1, 2 and 3, the same rule for the loading-state observable in slot 1.
            if ((dirtyFlags & (long) 0xe) != 0) {
                if (viewModel != null) {
                    viewModelLoadingState2 = viewModel.loadingState2;
                }
                updateRegistration(1, viewModelLoadingState2);
            }
        }
        if ((dirtyFlags & (long) 0xe) != 0) {
            // Uses the same mask as the lookup above, so the local read here was fetched in this
            // pass.
            this.secondFrame.setVisibility(ObservableValues.getVisibility(viewModelLoadingState2));
        }
        if ((dirtyFlags & (long) 0xd) != 0) {
            final String viewModelStatusTextValue = ObservableValues.getStringValue(viewModelStatusText);
            TextViewBindingAdapter.setText(this.messageText, viewModelStatusTextValue);
        }
    }

}
