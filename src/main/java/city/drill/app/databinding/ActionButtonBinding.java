/*
 * Binds a layout holding a message text and an action button to a SnackBarActionHandler.
 * setViewModel stores the handler and sets a dirty bit. executeBindings later takes and clears the
 * dirty bits under the lock, reads primaryCommands and secondaryCommands from the handler,
 * registers for their changes, and pushes text, visibility and a click listener into the views.
 * When either observable reports a change, onFieldChange sets that observable's own bit, so the
 * next pass refreshes only the views that depend on it.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.ui.snackbar.SnackBarActionHandler;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValues;

public class ActionButtonBinding extends CustomSnackbarBinding {

    /**
     * Both lookup tables are null because the layout has no included layouts and no views mapped
     * by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final FrameLayout container;

    /**
     * Created on the first pass that sees a non-null handler and reused afterwards; bind only
     * swaps the handler it forwards to.
     */
    private ActionClickListener actionClickListener;

    // Bits of the bindings that still have to be applied; -1 marks all of them.
    private long dirtyFlags = -1;

    /**
     * Maps the root's tagged views into a three-slot array: container, button, message. The array
     * is then handed to the private constructor.
     */
    public ActionButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            // Bit 0x8 is the full-refresh bit. Every mask in executeBindings (0xc, 0xd, 0xe)
            // contains it, so 0x8 alone makes the next pass reapply every view.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the primaryCommands observable and slot 1 the secondaryCommands one, as
        // registered in executeBindings. Returning true makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirst((CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeViewModelSecond((CharSequenceObservable) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelSecond(final CharSequenceObservable ViewModelSecond, final int fieldId) {
        // Only a whole-object change (BindingIds._all) sets bit 0x2. A change reported for a
        // specific property id returns false and schedules nothing.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFirst(final CharSequenceObservable ViewModelFirst, final int fieldId) {
        // Same rule for bit 0x1, which refreshes only the message text.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(final SnackBarActionHandler viewModel) {
        // viewModel is a superclass field. Bit 0x4 makes the next pass rebuild the click listener
        // and reread both observables.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during the pass sets fresh
            // bits and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SnackBarActionHandler viewModel = this.viewModel;
        CharSequenceObservable viewModelSecond = null;
        boolean isNotEmptyViewModelSeco = false;
        CharSequenceObservable viewModelFirst = null;
        ActionClickListener androidViewViewOnClickListenerCont = null;
        if ((dirtyFlags & 0xfL) != 0) {

            // Bits 0x4 and 0x8 only. The listener depends just on the handler, so observable
            // changes (bits 0x1, 0x2) leave it alone.
            if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    ActionClickListener actionClickListener = this.actionClickListener;
                    if (actionClickListener == null) {
                        actionClickListener = new ActionClickListener();
                        this.actionClickListener = actionClickListener;
                    }
                    androidViewViewOnClickListenerCont = actionClickListener.bind(viewModel);
                }
            }
            // Example: with only bit 0x1 set, 0x1 & 0xd is 1 while 0x1 & 0xc and 0x1 & 0xe are 0,
            // so only the message text is rebound. updateRegistration(0, ...) moves the change
            // listener to the current primaryCommands, or to null when there is no handler.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    viewModelFirst = viewModel.primaryCommands;
                }
                updateRegistration(0, viewModelFirst);
            }
            // A null handler or a null secondaryCommands leaves isNotEmpty false.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    viewModelSecond = viewModel.secondaryCommands;
                }
                updateRegistration(1, viewModelSecond);
                if (viewModelSecond != null) {
                    isNotEmptyViewModelSeco = viewModelSecond.isNotEmpty();
                }
            }
        }
        // The listener is null when the handler is null, which clears any listener left from an
        // earlier handler.
        if ((dirtyFlags & 0xcL) != 0) {

            this.actionButton.setOnClickListener(androidViewViewOnClickListenerCont);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The button's visibility follows isNotEmpty on secondaryCommands, and its text is
            // bound from the same observable.
            this.actionButton.setVisibility(ObservableValues.getVisibilityFromBoolean(isNotEmptyViewModelSeco));
            BindingAdapters.bindCharSequence(this.actionButton, viewModelSecond);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.bindTextValue(this.messageView, viewModelFirst);
        }
    }

    private ActionButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 2, (Button) bindings[1], (TextView) bindings[2]);
        this.container = (FrameLayout) bindings[0];
        // Clears the tags mapBindings used to find these views and stores this binding on the
        // root. invalidateAll then sets the full-refresh bit so the first pass fills every view.
        this.container.setTag(null);
        this.actionButton.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static class ActionClickListener implements View.OnClickListener {

        private SnackBarActionHandler viewModel;

        public ActionClickListener bind(final SnackBarActionHandler viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener and clear the listener.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(final View argview) {
            // executeBindings calls bind only with a non-null handler, so the stored handler is
            // set when a click arrives.
            viewModel.onSnackBarActionClicked(argview);
        }
    }
}
