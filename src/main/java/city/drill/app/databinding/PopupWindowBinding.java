/*
 * Binds a popup window to a TariffCheckoutScreen: a click on the outer container goes to its
 * onOutsideClick, the screen's inputForm text fills the message view, and the screen plus its
 * tariffScreen feed the included title and button-bar bindings. setViewModel marks bit 0x2, the
 * watched message observable marks 0x1, and invalidateAll sets the full-refresh bit 0x4.
 * executeBindings clears the flags and applies only branches whose masks match, then executes both
 * children.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.tariff.checkout.TariffCheckoutScreen;

public class PopupWindowBinding extends PopupWindowBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray views;

    static {
        // Six slots; slot 1, the rootLayout ConstraintLayout, hosts the title and button includes
        // in slots 3 and 4, and slot 5 is the content scroll view resolved by id.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(1, new String[] {"view_popup_window_title", "view_popup_window_buttons"},
                new int[] {3, 4}, new int[] {LayoutIds.view_popup_window_title, LayoutIds.view_popup_window_buttons});
        views = new SparseIntArray();
        views.put(ViewIds.contentContainer, 5);
    }

    private final FrameLayout container;
    private final TextView message;
    private final PanelBaseBinding titleBinding;
    private final ButtonBarBinding3 buttonsBinding;

    // pending-binding bits; all set until the first binding pass
    private long dirtyFlags = -1L;

    private PopupClickListener clickListener;

    public PopupWindowBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills the six slots once; the private constructor only casts them.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includes, views));
    }

    private PopupWindowBinding(DataBindingComponent bindingComponent, View view,
                               Object[] bindings) {
        // One observable local field is reserved, used for the message observable in slot 0.
        super(bindingComponent, view, 1
                , (ConstraintLayout) bindings[1]
                , (ScrollView) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.message = (TextView) bindings[2];
        this.message.setTag(null);
        this.titleBinding = (PanelBaseBinding) bindings[3];
        setContainedBinding(this.titleBinding);
        this.buttonsBinding = (ButtonBarBinding3) bindings[4];
        setContainedBinding(this.buttonsBinding);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or either included binding does.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        if (buttonsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 appears in both masks used by executeBindings, so it forces every view and child
            // to rebind.
            dirtyFlags = 0x4L;
        }
        titleBinding.invalidateAll();
        buttonsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CharSequenceObservable ViewModel, int fieldId) {
        // Only the BindingIds.all notification marks bit 0x1; other property ids are ignored.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TariffCheckoutScreen viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CharSequenceObservable viewModelMessage = null;
        TariffCheckoutScreen viewModel = this.viewModel;
        PopupClickListener viewModelClickListener = null;
        PurchaseDialogViewModel viewModelTitleViewModel = null;

        // Mask 0x7 covers all three bits, so the message is re-read and re-registered on any
        // change. Example: if only the message observable fires, flags are 0x1, the nested 0x6
        // block is skipped and only the message text is updated; title, buttons and click listener
        // keep their earlier values.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.message
                    viewModelMessage = viewModel.inputForm;
                }
                // Keeps slot 0 pointed at the current screen's message observable; with a null
                // screen it passes null.
                updateRegistration(0, viewModelMessage);

                // Title model and click listener depend only on the screen itself, so a message
                // change alone does not recompute them.
                if ((dirtyFlags & 0x6L) != 0) {

                        // With a null screen both stay null, so the container's click listener and
                        // the button bar's model are cleared below.
                        if (viewModel != null) {
                            // read ViewModel.title
                            viewModelTitleViewModel = viewModel.tariffScreen;
                            // read ViewModel::handleOutsideClick()
                            viewModelClickListener = (((clickListener == null) ? (clickListener = new PopupClickListener()) : clickListener).setValue(viewModel));
                        }
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.container.setOnClickListener(viewModelClickListener);
            titleBinding.setPageModel(viewModel);
            buttonsBinding.setViewModel(viewModelTitleViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.bindCharSequence(this.message, viewModelMessage);
        }
        // Children execute after their variables were set above, so they bind with this pass's
        // values.
        executeBindingsOn(titleBinding);
        executeBindingsOn(buttonsBinding);
    }

    /**
     * Reusable adapter repointed at the current screen; setValue returns null for a null screen so
     * the result can go straight to setOnClickListener.
     */
    public static class PopupClickListener implements android.view.View.OnClickListener {
        private TariffCheckoutScreen value;
        public PopupClickListener setValue(TariffCheckoutScreen value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onOutsideClick(view);
        }
    }
}
