/*
 * Binds a BaseLanguageSelection model to a screen made of a coordinator layout with a list, a
 * confirm button and two included layouts: an image toolbar and a subtitles footer.
 * setToolbarModel, and changes in the model's two observables, set bits in dirtyFlags.
 * executeBindings passes the model's languageFilter to both included bindings and drives the
 * button's click listener, enabled state and text. Window insets are applied only after
 * invalidateAll. Each pass ends by running the included bindings, and hasPendingBindings and
 * invalidateAll also reach those two.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.common.binding.Insets;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;
import city.drill.app.common.binding.TextAdapters;
import city.drill.app.languageselection.BaseLanguageSelection;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class ImageToolbarBinding extends SearchToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The coordinator (index 0) includes the image toolbar in slot 5, and the next call has
        // rootLayout (index 1) include the subtitles footer in slot 4. The seven slots are 0
        // coordinator, 1 rootLayout, 2 list, 3 action button, 4 subtitles, 5 image toolbar and 6
        // list anchor.
        sIncludes.setIncludes(
            0
            , new String[] {"view_common_image_toolbar"}
            , new int[] {5}
            , new int[] {LayoutIds.view_common_image_toolbar});
        sIncludes.setIncludes(
            1
            , new String[] {"view_common_subtitles"}
            , new int[] {4}
            , new int[] {LayoutIds.view_common_subtitles});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list_anchor, 6);
    }

    private final ConstraintLayout rootLayout;
    private final ImageCardBinding imageToolbarBinding;
    private final ContentFooterBinding subtitlesBinding;

    private ToolbarClickHandler clickHandler;

    /**
     * Bits: 0x1 the confirm-enabled observable, 0x2 scheduler, 0x4 the model, 0x8 a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public ImageToolbarBinding(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root
            , mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Both handlers mark their bit only for BindingIds._all and report other field ids as no
     * change.
     */
    private boolean onChangeSubtitlesModel(StringObservable subtitlesModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarModel(BooleanObservable toolbarModel, int localFieldId) {
        if (localFieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, so a rebind is not
        // skipped while a child still has changes.
        if (subtitlesBinding.hasPendingBindings()) {
            return true;
        }
        if (imageToolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in the masks 0xc, 0xd and 0xe and also unlocks the insets block, so this is
            // the only path that reapplies window insets.
            dirtyFlags = 8;
        }
        subtitlesBinding.invalidateAll();
        imageToolbarBinding.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the confirm-enabled observable and slot 1 holds scheduler, as registered in
        // executeBindings.
        switch (localFieldId) {
        case 0:
            return onChangeToolbarModel((BooleanObservable) object, fieldId);
        case 1:
            return onChangeSubtitlesModel((StringObservable) object, fieldId);
        }
        return false;
    }
    @Override
    public void setToolbarModel(BaseLanguageSelection toolbarModel) {

        this.viewModel = toolbarModel;
        synchronized(this) {
            // 0x4 reaches every model block (masks 0xc, 0xd, 0xe) but not the insets block, which
            // needs 0x8.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    private ImageToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (CoordinatorLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (View) bindings[6]
            , (Button) bindings[3]);
        this.coordinator.setTag(null);
        this.list.setTag(null);
        this.imageToolbarBinding = (ImageCardBinding) bindings[5];
        // Registers the included binding as contained in this one; the next such call does the
        // same for the subtitles binding.
        setContainedBinding(this.imageToolbarBinding);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.subtitlesBinding = (ContentFooterBinding) bindings[4];
        setContainedBinding(this.subtitlesBinding);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long i0 = 0;
        BooleanObservable toolbarModelConfirm = null;
        StringObservable subtitlesModelScheduler = null;
        ToolbarClickHandler toolbarModelConfirmController = null;
        CloseableFieldsModel toolbarModelLanguageFilter = null;
        BaseLanguageSelection toolbarModel = this.viewModel;
        // Example: a change in scheduler alone gives 0x2. 0x2 & 0xc is 0, so the listener and the
        // included models stay as they are; 0x2 & 0xd is 0, so the enabled state is skipped; 0x2 &
        // 0xe is nonzero, so only the button text is refreshed.
        i0 = (dirtyFlags & 0xfL);
        if (i0 != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (toolbarModel != null) {
                    if (clickHandler == null) {
                        clickHandler = new ToolbarClickHandler();
                    }
                    // One handler is created lazily and rebound to each new model.
                    toolbarModelConfirmController = clickHandler.bind(toolbarModel);
                }
                if (toolbarModel != null) {
                    toolbarModelLanguageFilter = toolbarModel.languageFilter;
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (toolbarModel != null) {
                    toolbarModelConfirm = toolbarModel.getConfirmEnabledState();
                }
                updateRegistration(0, toolbarModelConfirm);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (toolbarModel != null) {
                    subtitlesModelScheduler = toolbarModel.scheduler;
                }
                updateRegistration(1, subtitlesModelScheduler);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only when 0x8 is set, that is after invalidateAll, and never on a model or
            // observable change.
            Insets.applyWindowInsets(this.list, null, null, null, false, null, null, null, null);
            Insets.applyWindowInsets(this.rootLayout, false, null, false, null, null, null, null, null);
            Insets.applyWindowInsets(this.actionButton, null, null, null, null, null, null, null, false);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.imageToolbarBinding.setImageModel(toolbarModelLanguageFilter);
            this.subtitlesBinding.setViewModel(toolbarModelLanguageFilter);
            // With no model the controller stays null, which removes the button's click listener.
            this.actionButton.setOnClickListener(toolbarModelConfirmController);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.actionButton.setEnabled(ObservableValues.getValue(toolbarModelConfirm));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The button's text is bound to the model's scheduler observable through TextAdapters.
            TextAdapters.bindText(this.actionButton, subtitlesModelScheduler);
        }
        // The children run last so they apply, in this same pass, the languageFilter that was just
        // set on them.
        executeBindingsOn(this.subtitlesBinding);
        executeBindingsOn(this.imageToolbarBinding);
    }

    /**
     * Passes confirm-button clicks to the model's onConfirmClicked. bind returns null for a null
     * model, so onClick only runs after a non-null model was bound.
     */
    public static class ToolbarClickHandler implements View.OnClickListener {

        private BaseLanguageSelection model;

        @Override
        public void onClick(View view) {
            model.onConfirmClicked(view);
        }

        public ToolbarClickHandler bind(BaseLanguageSelection value) {
            this.model = value;
            return (value == null) ? null : this;
        }
    }
}
