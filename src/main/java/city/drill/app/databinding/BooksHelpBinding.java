/*
 * Binds a help screen layout to a BooksHelpScreen model and to a nested toolbar binding. The
 * static tables tell mapBindings where the included toolbar and the id-only views land in the
 * 16-slot view array, and the constructor hands those slots to the parent binding. setViewModel
 * sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings snapshots and clears these bits,
 * applies fixed hint actions and window-inset settings only on 0x2, and on either bit passes the
 * model's fieldsModel to the toolbar and to the action button's click handler. Invalidation,
 * pending checks and binding passes are forwarded to the toolbar binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ViewBindings;
import city.drill.app.feature.reader.help.ui.model.BooksHelpScreen;
import city.drill.app.selection.ui.CloseableFieldsModel;

public class BooksHelpBinding extends TextCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 16 view slots; the root at slot 0 includes the toolbar layout, whose
        // binding mapBindings places at slot 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"view_common_toolbar"},
            new int[] {9},
            new int[] {LayoutIds.view_common_toolbar});
        // Views that carry an id but no binding expression go to slots 10 to 15, which the
        // constructor passes on as the spacer and the five bottom views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_anchor, 10);
        sViewsWithIds.put(ViewIds.help_replay_bottom, 11);
        sViewsWithIds.put(ViewIds.help_word_button_bottom, 12);
        sViewsWithIds.put(ViewIds.help_word_bottom, 13);
        sViewsWithIds.put(ViewIds.help_menu_bottom, 14);
        sViewsWithIds.put(ViewIds.help_extra_bottom, 15);
    }
    // views
    private final CoordinatorLayout coordinator;
    private final IconBinding toolbarBinding;
    private final ConstraintLayout layout;
    private final NestedScrollView scrollView;
    /**
     * Created lazily on the first bind that has a fieldsModel and reused after that, so a rebind
     * does not allocate a new listener.
     */
    private HelpClickListener clickListener;

    public BooksHelpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private BooksHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observables are watched, which matches the empty onFieldChange.
        // Slots 3 to 7 are the five text views, 8 is the action button and 10 is the spacer.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.widget.Button) bindings[8]
            , (android.widget.Space) bindings[10]
            );
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);
        this.caption.setTag(null);
        this.footer.setTag(null);
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.toolbarBinding = (IconBinding) bindings[9];
        setContainedBinding(this.toolbarBinding);
        this.layout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.layout.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Sets dirty bit 0x2 so the first binding pass applies every value, the constant ones
        // included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped; nothing is lost because the
            // only mask that tests 0x1 is 0x3, which also tests 0x2.
            mDirtyFlags = 0x2L;
        }
        // The toolbar's own flags are reset too, so the next pass rebinds it fully through
        // executeBindingsOn.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending for this binding, even when its own flags
        // are clear.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(BooksHelpScreen ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x1 is set, so a new model rebinds the toolbar and click listener but does
            // not reapply the constant hints and insets guarded by 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is no field id to handle, so this always returns
        // false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter running during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model
        BooksHelpScreen model = this.mViewModel;
        // model.closeableFields
        CloseableFieldsModel modelCloseableFields = null;
        // clickListener
        HelpClickListener clickListener = null;

        // 0x3 means the model changed (0x1) or everything was invalidated (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            if (model != null) {
                // read model.closeableFields
                modelCloseableFields = model.fieldsModel;
            }

            if (modelCloseableFields != null) {
                // The listener is built only when fieldsModel is non-null; otherwise clickListener
                // stays null and setOnClickListener below clears any earlier handler.
                if (this.clickListener == null) {
                    this.clickListener = new HelpClickListener();
                }
                clickListener = this.clickListener.withViewModel(modelCloseableFields);
            }
        }
        // These values never change, so they are applied only on full invalidation and not on each
        // model change.
        if ((dirtyFlags & 0x2L) != 0) {

            HintBindingAdapters.setHintAction(this.title, PromptId.ACTION_BOOKS_HELP_EXTRA);
            HintBindingAdapters.setHintVisible(this.title, true);
            HintBindingAdapters.setHintAction(this.subtitle, PromptId.ACTION_BOOKS_HELP_MENU);
            HintBindingAdapters.setHintAction(this.detail, PromptId.ACTION_BOOKS_HELP_REPLAY);
            HintBindingAdapters.setHintAction(this.caption, PromptId.ACTION_BOOKS_HELP_WORD);
            HintBindingAdapters.setHintAction(this.footer, PromptId.ACTION_BOOKS_HELP_WORD_BUTTON);
            ViewBindings.applyWindowInsets(this.layout, Boolean.FALSE, null, Boolean.FALSE, null, null, null, null, null);
            ViewBindings.applyWindowInsets(this.scrollView, null, null, null, Boolean.FALSE, null, null, null, null);
            HintBindingAdapters.setHintActionButton(this.actionButton, PromptId.ACTION_OK);
            ViewBindings.applyWindowInsets(this.actionButton, null, null, null, null, null, null, null, Boolean.FALSE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both receive null when the model or its fieldsModel is null.
            this.toolbarBinding.setViewModel(modelCloseableFields);
            this.actionButton.setOnClickListener(clickListener);
        }
        // Runs the toolbar's pending bindings after this binding has handed it the new
        // fieldsModel.
        executeBindingsOn(toolbarBinding);
    }
    /**
     * Forwards clicks to the CloseableFieldsModel it holds; one instance is reused and rebound to
     * each new model.
     */
    public static class HelpClickListener implements android.view.View.OnClickListener{
        private CloseableFieldsModel value;
        public HelpClickListener withViewModel(CloseableFieldsModel viewModel) {
            this.value = viewModel;
            // Returns null for a null model, so the result can go straight to setOnClickListener
            // to clear the handler.
            return (viewModel) == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
