/*
 * Binds a retry screen: a TextView shows the view model's observable message text, and a button
 * calls the view model's onRetryClicked. Pending work is kept in dirtyFlags, where 0x1 means the
 * observed message changed, 0x2 means a new view model was set and 0x4 means a full invalidation.
 * setViewModel and invalidateAll set bits and request a rebind, and onFieldChange sets 0x1 when
 * the registered message reports its model property. executeBindings takes and clears the bits and
 * updates only the views they affect.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ViewBindings;
import city.drill.app.operation.ViewBinder;

public class RetryViewBinding extends ButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout layoutRoot;
    private final TextView messageView;

    private long dirtyFlags = -1L;
    private RetryClickListener clickListener;

    public RetryViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three tagged views are mapped: index 0 is the root ConstraintLayout, 1 the message
        // TextView and 2 the button handed to the superclass as actionButton.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
            3, sIncludes, sViewsWithIds));
    }

    private RetryViewBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings
    ) {
        super(bindingComponent, root, 1, (Button) bindings[2]);
        layoutRoot = (ConstraintLayout) bindings[0];
        layoutRoot.setTag(null);
        messageView = (TextView) bindings[1];
        messageView.setTag(null);
        actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only the model property marks the message dirty; any other property id returns false and
     * changes nothing.
     */
    private boolean onChangeModel(CharSequenceObservable model, int fieldId) {
        if (fieldId == BindingIds.model) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set, but it falls inside both the 0x7 and 0x6 masks, so a full pass
            // re-reads the message, rebuilds the listener and reapplies the insets and hint.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeModel((CharSequenceObservable) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(ViewBinder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets new bits and gets a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewBinder viewModel = this.viewModel;
        CharSequenceObservable model = null;
        RetryViewBinding.RetryClickListener listener = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                model = viewModel.getMessageText();
            }
            // Slot 0 matches localFieldId 0 in onFieldChange; with a null view model this
            // registers null, so the old message is no longer observed.
            updateRegistration(0, model);

            // A message-only change (0x1) skips this block, so the click listener is rebuilt only
            // for a new view model or a full invalidation.
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onRetryClick
                    if (clickListener == null) {
                        clickListener = new RetryClickListener();
                    }
                    listener = clickListener.withModel(viewModel);
                }
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindings.applyWindowInsets(layoutRoot, false, null, false, null,
                null, null, null, null);
            HintBindingAdapters.setHint(actionButton, PromptId.ACTION_RETRY);
            ViewBindings.applyWindowInsets(actionButton, null, null, null, null,
                null, null, null, false);
        }

        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setObservableText(messageView, model);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            actionButton.setOnClickListener(listener);
        }
    }

    // Listener Stub Implementations
    public static class RetryClickListener implements View.OnClickListener {
        private ViewBinder model;

        /**
         * One listener instance is reused and retargeted; returning null for a null model leaves
         * the button with no click handler.
         */
        public RetryClickListener withModel(ViewBinder value) {
            this.model = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.model.onRetryClicked(view);
        }
    }
}
