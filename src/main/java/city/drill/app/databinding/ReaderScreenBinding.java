/*
 * Binds a LearningProgramSelectionViewModel to a screen made of a coordinator, a content layout,
 * back and submit buttons, a RecyclerView and two included layouts (a toolbar and a subtitles
 * view). It reads the model's click handlers, its header model, and three observables that drive
 * the buttons' enabled state, visibility and text. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings clears those bits, updates this screen's
 * views, passes the header model to both included bindings, and then runs their pending bindings
 * in the same pass. Window-inset handling is applied only on a full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ReaderScreenBinding extends ListToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 8 slots cover every bound view. Include entry 0 puts the toolbar layout into slot 6
        // under the view in slot 0 (the coordinator). Include entry 1 puts the subtitles layout
        // into slot 5 under the view in slot 1 (the content layout).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"view_common_toolbar"}, new int[] {6}, new int[] {city.drill.app.LayoutIds.view_common_toolbar});
        sIncludes.setIncludes(1, new String[] {"view_common_subtitles"}, new int[] {5}, new int[] {city.drill.app.LayoutIds.view_common_subtitles});
        sViewsWithIds = new SparseIntArray();
        // list_anchor has no binding tag, so it is found by id into slot 7 and passed to the base
        // constructor as its third view.
        sViewsWithIds.put(city.drill.app.ViewIds.list_anchor, 7);
    }
    @NonNull
    private final CoordinatorLayout coordinator;
    @NonNull
    private final ConstraintLayout contentLayout;
    /**
     * Holds the listener type that forwards to onConfirmClicked; it is attached to the submit
     * button.
     */
    @Nullable
    private ReaderScreenSecondListener mFirstListener;
    /**
     * Holds the listener type that forwards to onSettingsClick; it is attached to the back button.
     */
    @Nullable
    private ReaderScreenFirstListener mSecondListener;
    @NonNull
    private final ContentFooterBinding subtitles;
    @NonNull
    private final IconBinding toolbar;
    /**
     * Pending-work bits: 0x1 confirmEnabled, 0x2 enabled, 0x4 selectionState, 0x8 view model
     * replaced, 0x10 rebind everything, including the insets.
     */
    private long mDirtyFlags = -1;

    public ReaderScreenBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ReaderScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here is the number of observable local fields, which matches cases 0 to 2
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (ImageButton) bindings[2]
            , (RecyclerView) bindings[3]
            , (View) bindings[7]
            , (Button) bindings[4]
            );
        this.backButton.setTag(null);
        this.recyclerView.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.toolbar = (IconBinding) bindings[6];
        // setContainedBinding makes this screen the child's container, so the child's rebind
        // requests go through this binding.
        setContainedBinding(this.toolbar);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.subtitles = (ContentFooterBinding) bindings[5];
        setContainedBinding(this.subtitles);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while either included layout still has unbound changes, not
        // only when its own flags are set.
        if (subtitles.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After setting its own full-rebind bit, the method also invalidates both
                // children, so a full refresh reaches the included views too.
                mDirtyFlags = 16L;
        }
        subtitles.invalidateAll();
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: 0 is confirmEnabled, 1 is
        // enabled and 2 is selectionState.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 2 :
                return onChangeViewModelBook((city.drill.app.binding.CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(city.drill.app.binding.BooleanObservable ViewModelFlag, int fieldId) {
        // Only a change reported under BindingIds.all marks the screen dirty; any other property
        // id returns false.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(city.drill.app.binding.BooleanObservable ViewModelStatus, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBook(city.drill.app.binding.CharSequenceObservable ViewModelBook, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in masks 0x18, 0x19, 0x1a and 0x1c, so a new model re-reads every field but
            // leaves the insets block (0x10 only) alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets changes made during the pass
            // schedule another pass.
            mDirtyFlags = 0;
        }
        city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel viewModel = this.viewModel;
        city.drill.app.binding.BooleanObservable viewModelFlag = null;
        city.drill.app.binding.BooleanObservable viewModelStatus = null;
        ReaderScreenSecondListener viewModelOnSelectClickAndroidViewViewAndViewModelClickListener = null;
        city.drill.app.selection.ui.CloseableFieldsModel viewModelCloseableFields = null;
        city.drill.app.binding.CharSequenceObservable viewModelBook = null;
        ReaderScreenFirstListener viewModelOnSettingsClickAndroidViewViewAndViewModelClickListener = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // The two listeners and filterHeader are plain fields, not observables. They are
            // refreshed only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {


                if (viewModel != null) {
                    // read ViewModel.onSelectClick
                    if (mFirstListener == null) {
                        mFirstListener = new ReaderScreenSecondListener();
                    }
                    viewModelOnSelectClickAndroidViewViewAndViewModelClickListener = mFirstListener.setModel(viewModel);
                }


                if (viewModel != null) {
                    // read ViewModel.onSettingsClick
                    if (mSecondListener == null) {
                        mSecondListener = new ReaderScreenFirstListener();
                    }
                    viewModelOnSettingsClickAndroidViewViewAndViewModelClickListener = mSecondListener.setModel(viewModel);
                }

                    // filterHeader is not registered, so assigning a new value to that field later
                    // is not seen until the next model replacement or full rebind.
                    if (viewModel != null) {
                        // read ViewModel.closeableFields
                        viewModelCloseableFields = viewModel.filterHeader;
                    }

            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.actionsEnabled
                        viewModelFlag = viewModel.confirmEnabled;
                    }
                    updateRegistration(0, viewModelFlag);

            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.enabled
                        viewModelStatus = viewModel.enabled;
                    }
                    updateRegistration(1, viewModelStatus);

            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.submitText
                        viewModelBook = viewModel.selectionState;
                    }
                    updateRegistration(2, viewModelBook);

            }
        }
        // Both buttons take their enabled state from the one confirmEnabled observable, so they
        // are enabled or disabled together.
        if ((dirtyFlags & 0x19L) != 0) {

            this.backButton.setEnabled(city.drill.app.common.binding.BindingConverters.isSet(viewModelFlag));
            this.submitButton.setEnabled(city.drill.app.common.binding.BindingConverters.isSet(viewModelFlag));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.backButton.setVisibility(city.drill.app.common.binding.BindingConverters.visibleWhenSet(viewModelStatus));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            city.drill.app.binding.BindingAdapters.bindText(this.submitButton, viewModelBook);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.backButton.setOnClickListener(viewModelOnSettingsClickAndroidViewViewAndViewModelClickListener);
            // Both included bindings receive the same header model, and each gets it only when it
            // is re-read under mask 0x18.
            this.toolbar.setViewModel(viewModelCloseableFields);
            this.subtitles.setViewModel(viewModelCloseableFields);
            this.submitButton.setOnClickListener(viewModelOnSelectClickAndroidViewViewAndViewModelClickListener);
        }
        // Bit 0x10 is set only by invalidateAll. For example, setViewModel leaves 0x8, and 0x8 &
        // 0x10 = 0, so the insets are not applied again.
        if ((dirtyFlags & 0x10L) != 0) {

            city.drill.app.binding.ViewBindings.applyWindowInsets(this.recyclerView, null, null, null, Boolean.FALSE, null, null, null, null);
            city.drill.app.binding.ViewBindings.applyWindowInsets(this.contentLayout, Boolean.FALSE, null, Boolean.FALSE, null, null, null, null, null);
            city.drill.app.binding.ViewBindings.applyWindowInsets(this.submitButton, null, null, null, null, null, null, null, Boolean.FALSE);
        }
        // The children run after this pass has handed them their view models, so they bind the new
        // header model in this same frame rather than in a later one.
        ViewDataBinding.executeBindingsOn(this.subtitles);
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }
    /**
     * Sends back-button clicks to onSettingsClick on the model last given to setModel.
     */
    public static class ReaderScreenFirstListener implements android.view.View.OnClickListener{
        private city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel model;
        public ReaderScreenFirstListener setModel(city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onSettingsClick(arg0);
        }
    }
    /**
     * Sends submit-button clicks to onConfirmClicked on the model last given to setModel.
     */
    public static class ReaderScreenSecondListener implements android.view.View.OnClickListener{
        private city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel model;
        public ReaderScreenSecondListener setModel(city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onConfirmClicked(arg0);
        }
    }
}
