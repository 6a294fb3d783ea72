/*
 * Concrete binding for a list screen: it binds a UnitListPresenter to a floating action button, a
 * confirm button and an included toolbar binding. Setters and observable callbacks only set bits
 * in mDirtyFlags and request a rebind. executeBindings later snapshots those bits and touches only
 * the views whose inputs changed. Two presenter observables, the confirm-enabled state and the
 * search text, sit in local fields 0 and 1, so their changes return through onFieldChange.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.selection.UnitListPresenter;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.binding.StringObservable;

public class ListScreenBinding2 extends ListScreenBinding {

    /**
     * Six mapped views. Index 0 (the root) includes the common toolbar layout, whose binding lands
     * at index 3. The list anchor (index 4) and the RecyclerView (index 5) are found by view id
     * rather than by binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0
            , new String[] {"view_common_toolbar"}
            , new int[] {3}
            , new int[] {LayoutIds.view_common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.list_anchor, 4);
        sViewsWithIds.put(ViewIds.list, 5);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    private final city.drill.app.databinding.IconBinding toolbarBinding;
    // listeners
    private ListScreenBinding2.ShowMoreClickListener mViewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener;
    private ListScreenBinding2.PlayClickListener mViewModelOnConfirmClickedAndroidViewViewOnClickListener;

    /**
     * Bits: 0x1 confirm-enabled observable changed, 0x2 search-text observable changed, 0x4
     * presenter replaced, 0x8 full invalidation. The field starts as all ones, but the
     * constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ListScreenBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6 , sIncludes, sViewsWithIds));
    }
    private ListScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observables registered in executeBindings.
        // The cast indices follow the array built by mapBindings: 2 fab, 5 list, 4 anchor, 1
        // confirm button.
        super(bindingComponent, root, 2
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[1]
            );
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.fab.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarBinding = (city.drill.app.databinding.IconBinding) bindings[3];
        setContainedBinding(this.toolbarBinding);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 falls inside every mask used by executeBindings (0xc, 0xd and 0xe), so the next
            // pass rewrites every view.
            mDirtyFlags = 0x8L;
        }
        // The included toolbar keeps its own dirty flags, so it must be invalidated separately.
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
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable belongs to this layout; returning false tells the caller the
        // id was not consumed.
        if (BindingIds.viewModel == variableId) {
            setViewModel((UnitListPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(UnitListPresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleState((BooleanObservable) object, fieldId);
            case 1 :
                return onChangeCounterState((StringObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleState(BooleanObservable observable, int fieldId) {
        // Only a whole-object change (_all) marks bit 0x1, which selects the 0xd mask, so
        // confirmButton's enabled state is read again and reapplied.
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCounterState(StringObservable observable, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Cached adapter from a click to the presenter's onAddLearningUnitClicked2. setValue returns
     * null for a null presenter, so the button gets no listener rather than one whose onClick
     * would dereference null.
     */
    public static class ShowMoreClickListener implements android.view.View.OnClickListener{
        private UnitListPresenter value;
        public ShowMoreClickListener setValue(UnitListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onAddLearningUnitClicked2(view);
        }
    }
    /**
     * Same pattern for onConfirmClicked, attached to the confirm button.
     */
    public static class PlayClickListener implements android.view.View.OnClickListener{
        private UnitListPresenter value;
        public PlayClickListener setValue(UnitListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onConfirmClicked(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UnitListPresenter viewModel = mViewModel;
        boolean viewModelIsSelectionEnabled = false;
        ListScreenBinding2.PlayClickListener viewModelOnConfirmClickedAndroidViewViewOnClickListener;
        CloseableFieldsModel viewModelHeaderModel;
        ListScreenBinding2.ShowMoreClickListener viewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener;
        BooleanObservable viewModelConfirmEnabledState;
        StringObservable viewModelSearchText;

        if ((dirtyFlags & 0xfL) != 0) {
            // Listeners, header model and selection flag are recomputed only when the presenter
            // changed or everything was invalidated. A null presenter also lands in the else
            // branch, which clears them.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // read viewModel::onConfirmClicked
                viewModelOnConfirmClickedAndroidViewViewOnClickListener = (((mViewModelOnConfirmClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnConfirmClickedAndroidViewViewOnClickListener = new ListScreenBinding2.PlayClickListener()) : mViewModelOnConfirmClickedAndroidViewViewOnClickListener).setValue(viewModel));
                // read viewModel.headerModel
                viewModelHeaderModel = viewModel.headerModel;
                // read viewModel::onAddLearningUnitClicked2
                viewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener = (((mViewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener == null) ? (mViewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener = new ListScreenBinding2.ShowMoreClickListener()) : mViewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener).setValue(viewModel));
                // read viewModel.isSelectionEnabled
                viewModelIsSelectionEnabled = viewModel.isSelectionEnabled();
            } else {
                viewModelOnConfirmClickedAndroidViewViewOnClickListener = null;
                viewModelHeaderModel = null;
                viewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener = null;
                viewModelIsSelectionEnabled = false;
            }
            // Re-registering slot 0 on each read moves the observation to the current presenter's
            // observable; with a null presenter it registers null.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.confirmEnabledState
                    viewModelConfirmEnabledState = viewModel.getConfirmEnabledState();
                } else {
                    viewModelConfirmEnabledState = null;
                }
                updateRegistration(0, viewModelConfirmEnabledState);
            } else {
                viewModelConfirmEnabledState = null;
            }
            // Same for the search text in slot 1. For example, a search-text change alone gives
            // flags 0x2, which matches 0xe but not 0xc or 0xd, so only the confirm button's text
            // is rebound.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.searchText
                    viewModelSearchText = viewModel.searchText;
                } else {
                    viewModelSearchText = null;
                }
                updateRegistration(1, viewModelSearchText);
            } else {
                viewModelSearchText = null;
            }
        } else {
            viewModelSearchText = null;
            viewModelOnConfirmClickedAndroidViewViewOnClickListener = null;
            viewModelHeaderModel = null;
            viewModelConfirmEnabledState = null;
            viewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener = null;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.fab.setOnClickListener(viewModelOnAddLearningUnitClicked2AndroidViewViewOnClickListener);
            // The fab's visibility follows isSelectionEnabled, which is false when there is no
            // presenter.
            this.fab.setVisibility(ObservableValues.toVisibility(viewModelIsSelectionEnabled));
            toolbarBinding.setViewModel(viewModelHeaderModel);
            this.confirmButton.setOnClickListener(viewModelOnConfirmClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.confirmButton.setEnabled(ObservableValues.isTrue(viewModelConfirmEnabledState));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.bindText(this.confirmButton, viewModelSearchText);
        }
        // Runs the included toolbar's pending bindings after its header model was set above, so
        // both bindings settle in the same pass.
        executeBindingsOn(toolbarBinding);
    }
}
