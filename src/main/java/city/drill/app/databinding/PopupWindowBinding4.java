/*
 * Binds a popup for choosing known words. A SelectKnownWordsMenu drives the visibility of a word
 * list and a scroll container, gives the title include its page model and gives the buttons
 * include the purchase view model, while a fixed hint text is set on full rebinds. setViewModel,
 * invalidateAll and the two observable callbacks set bits in dirtyFlags, and one executeBindings
 * pass consumes them and then runs both includes.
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
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.BindingIds;
import city.drill.app.R;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.ObservableValues;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;
import city.drill.app.learning.words.selection.SelectKnownWordsMenu;

public class PopupWindowBinding4 extends PhraseWordsSelectionBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots are used. The layout in slot 1 includes the title and buttons
        // layouts, whose bindings land in slots 5 and 6.
        INCLUDES = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES.setIncludes(1,
                new String[]{"view_popup_window_title", "view_popup_window_buttons"},
                new int[]{5, 6},
                new int[]{R.layout.view_popup_window_title, R.layout.view_popup_window_buttons});
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 hasSelection changed, 0x2 selectAllAvailable changed, 0x4 model replaced, 0x8 full
     * rebind. Starting at -1 keeps a pass pending until the first executeBindings.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout2;
    private final PanelBaseBinding titleInclude;
    private final ButtonBarBinding3 buttonsInclude;
    private final TextView titleText;

    public PopupWindowBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, sViewsWithIds));
    }
    private boolean onChangeTitle(BooleanObservable PathSideMenu, int fieldId) {
        // Only the catch-all field id marks local field 0 dirty. Any other id returns false, and
        // no rebind is requested.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtons(BooleanObservable PathSideMenu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The includes count as pending too, since their flags are kept apart from this binding's.
        if (this.titleInclude.hasPendingBindings()) {
            return true;
        }
        if (this.buttonsInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 instead of OR-ing it is enough, because that bit alone passes
                // every mask tested in executeBindings.
                this.dirtyFlags = 0x8L;
        }
        this.titleInclude.invalidateAll();
        this.buttonsInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeButtons((BooleanObservable) object, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel (SelectKnownWordsMenu PathSideMenu) {
        this.viewModel = PathSideMenu;
        synchronized(this) {
                this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives mid-pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BooleanObservable viewModelHasSelection = null;
        BooleanObservable viewModelSelectAllAvailable = null;
        SelectKnownWordsMenu PathSideMenu = this.viewModel;
        PurchaseDialogViewModel viewModelBuyProActionViewModel = null;
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is 0x8|0x4|0x1, so hasSelection is re-read on a full rebind, a new model or
            // its own change. With a null model, updateRegistration receives null and the old
            // observable is no longer listened to.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (PathSideMenu != null) {
                        viewModelHasSelection = PathSideMenu.hasSelection;
                    }
                updateRegistration(0, viewModelHasSelection);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    if (PathSideMenu != null) {
                        viewModelSelectAllAvailable = PathSideMenu.selectAllAvailable;
                    }
                updateRegistration(1, viewModelSelectAllAvailable);
            }
            // Mask 0xc (full rebind or new model) is the only case where tariffScreen is read. For
            // example, dirtyFlags 0x2 passes only the two 0xe branches, and the includes keep
            // their models.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (PathSideMenu != null) {
                        viewModelBuyProActionViewModel = PathSideMenu.tariffScreen;
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.wordsList.setVisibility(ObservableValues.getVisibility(viewModelHasSelection));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            {
                this.titleInclude.setPageModel(PathSideMenu);
            }
            this.buttonsInclude.setViewModel(viewModelBuyProActionViewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            {
                // Bit 0x8 alone sets the hint, so it is applied on construction and on
                // invalidateAll but not when the model changes.
                HintBindingAdapters.bindHintText(this.titleText, PromptId.ACTION_SELECT_KNOWN_WORDS_ABSENT);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.scrollContainer.setVisibility(ObservableValues.getVisibility(viewModelSelectAllAvailable));
        }
        // Runs the includes' pending bindings in this same pass, after their models were handed
        // over above.
        ViewDataBinding.executeBindingsOn(this.titleInclude);
        ViewDataBinding.executeBindingsOn(this.buttonsInclude);
    }


    private PopupWindowBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Local field count 2 matches the two observables registered at indices 0 and 1 in
            // executeBindings.
            super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[1]
            , (RecyclerView) bindings[2]
            , (ScrollView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.wordsList.setTag(null);
        this.rootLayout2 = (FrameLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.titleInclude = (PanelBaseBinding) bindings[5];
        setContainedBinding(this.titleInclude);
        this.buttonsInclude = (ButtonBarBinding3) bindings[6];
        setContainedBinding(this.buttonsInclude);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.scrollContainer.setTag(null);
        // Tags are cleared on the mapped views, and invalidateAll comes last to schedule the first
        // full pass once every field is set.
        setRootTag(root);
        invalidateAll();
    }
}
