/*
 * Binds a loading panel to a ModelProvider: a status text observable fills the message view, and a
 * loading observable is handed to BindingAdapters.bindState on the root layout. Window insets are
 * applied to the root once per full rebind with fixed arguments. Observable callbacks and
 * setViewModel set dirty bits, and executeBindings clears them and updates only the affected
 * views.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import city.drill.app.BindingIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.InsetsBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.operation.ModelProvider;

public class ProgressBinding extends ProgressTextBinding2 {

    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * The progress bar is looked up by its id ViewIds.progress into slot 2 rather than by tag, and
     * no tag is cleared on it.
     */
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout root;

    /**
     * Bits: 0x1 status text (field 0), 0x2 loading observable (field 1), 0x4 new view model, 0x8
     * full rebind.
     */
    private long dirtyFlags = -1L;

    public ProgressBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includes, viewsWithIds));
    }

    private ProgressBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                2
                , (ProgressBar) bindings[2]
                , (TextView) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.messageView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.progress, 2);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask in executeBindings and is the only bit that triggers the insets
            // call.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeStatusState((StringObservable) object, fieldId);
            }
            case 1: {
                return onChangeProgressState((BooleanObservable) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeProgressState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusState(StringObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ModelProvider viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both 0xd and 0xe, so a new model re-reads and re-registers both
            // observables.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.dirty);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        StringObservable loadingText = null;
        ModelProvider viewModel = this.viewModel;
        BooleanObservable loadingState = null;
        if ((flags & 0xfL) != 0) {
            // 0xd = 0x1 | 0x4 | 0x8 and 0xe = 0x2 | 0x4 | 0x8. Example: the status text firing
            // gives flags 0x1, so only the text is re-read and set, and bindState is not called.
            if ((flags & 0xdL) != 0) {
                if (viewModel != null) {
                    loadingText = viewModel.getStatusText();
                }
                // A null model registers null, dropping the observer on the previous model's text.
                updateRegistration(0, loadingText);
            }
            if ((flags & 0xeL) != 0) {
                if (viewModel != null) {
                    loadingState = viewModel.getLoadingState();
                }
                updateRegistration(1, loadingState);
            }
        }

        if ((flags & 0xeL) != 0) {
            BindingAdapters.bindState(this.root, loadingState);
        }
        // The arguments are constant, so this runs only after invalidateAll, not on model or
        // observable changes.
        if ((flags & 0x8L) != 0) {
            ConstraintLayout layout = this.root;
            Boolean noInsets = Boolean.FALSE;
            InsetsBindingAdapters.applyWindowInsets(layout, noInsets, noInsets, noInsets, noInsets, null, null, null, null);
        }
        if ((flags & 0xdL) != 0) {
            // ObservableValues.getString unwraps the observable's current value; it also receives
            // null when there is no model.
            TextViewBindingAdapter.setText(this.messageView, ObservableValues.getString(loadingText));
        }
    }
}
