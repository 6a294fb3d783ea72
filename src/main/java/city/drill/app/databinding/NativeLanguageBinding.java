/*
 * Concrete binding for the native language setup screen. One LanguageSetupPresenter is pushed to
 * the loading and retry includes directly, to the toolbar and subtitles includes through its
 * stepState, and to three buttons through two cached click listeners. setViewModel marks bit 0x4;
 * invalidateAll marks 0x8, which alone triggers the window inset and hint setup. executeBindings
 * pushes whatever the bits select and then runs all four includes. The loading and retry includes
 * are also observed as local fields, so a change reported by either marks this binding dirty.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class NativeLanguageBinding extends FragmentNativeLanguageSetupBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    static {
        // There are fifteen slots: the root (0) contains the loading and retry includes at 12 and
        // 13, slot 1 contains the toolbar include at 11, and slot 2 contains the subtitles include
        // at 10.
        INCLUDES = new ViewDataBinding.IncludedLayouts(15);
        INCLUDES.setIncludes(0, 
            new String[] {"view_loading", "view_retry"},
            new int[] {12, 13},
            new int[] {city.drill.app.LayoutIds.view_loading,
                city.drill.app.LayoutIds.view_retry});
        INCLUDES.setIncludes(1, 
            new String[] {"view_common_image_toolbar"},
            new int[] {11},
            new int[] {city.drill.app.LayoutIds.view_common_image_toolbar});
        INCLUDES.setIncludes(2, 
            new String[] {"view_common_subtitles"},
            new int[] {10},
            new int[] {city.drill.app.LayoutIds.view_common_subtitles});
        // list_anchor is found by view id rather than by a binding tag, and it lands in slot 14.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(city.drill.app.ViewIds.list_anchor, 14);
    }
    /**
     * The bits are 0x1 loading include changed, 0x2 retry include changed, 0x4 view model set and
     * 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    private final city.drill.app.databinding.ImageCardBinding toolbarInclude;
    private final city.drill.app.databinding.ContentFooterBinding subtitlesInclude;
    // listeners
    private NativeLanguageBinding.FirstActionListener firstClickListener;
    /**
     * Both listener objects are created on first use and then reused; withViewModel only swaps the
     * presenter they call.
     */
    private NativeLanguageBinding.SecondActionListener secondClickListener;

    public NativeLanguageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }
    private NativeLanguageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2: field 0 is the loading include and field 1 the retry
        // include, matching the cases in onFieldChange. Slot 14 is the anchor view found by id;
        // the casts follow the order of the superclass constructor's parameters.
        super(bindingComponent, root, 2
            , (BetterViewAnimator) bindings[0]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[9]
            , (CoordinatorLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (View) bindings[14]
            , (city.drill.app.databinding.ProgressBinding3) bindings[12]
            , (Button) bindings[8]
            , (Button) bindings[4]
            , (city.drill.app.databinding.ButtonBinding) bindings[13]
            , (TextView) bindings[6]
            , (Button) bindings[7]
            );
        // Each view that carried a binding tag has it cleared once mapped; the anchor view from
        // slot 14 is left alone.
        this.viewAnimator.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbarInclude = (city.drill.app.databinding.ImageCardBinding) bindings[11];
        setContainedBinding(this.toolbarInclude);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.subtitlesInclude = (city.drill.app.databinding.ContentFooterBinding) bindings[10];
        setContainedBinding(this.subtitlesInclude);
        this.nextButton.setTag(null);
        this.skipButton.setTag(null);
        this.subtitleText.setTag(null);
        this.confirmButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8, which triggers both the static setup block
                // and the 0xc block in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Invalidates all four includes so each one rebinds its own views on the next pass.
        subtitlesInclude.invalidateAll();
        toolbarInclude.invalidateAll();
        loadingBinding.invalidateAll();
        retryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (subtitlesInclude.hasPendingBindings()) {
            return true;
        }
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        if (loadingBinding.hasPendingBindings()) {
            return true;
        }
        if (retryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only BindingIds.viewModel is accepted; other ids return false and change nothing.
            if (city.drill.app.BindingIds.viewModel == variableId) {
                setViewModel((city.drill.app.languageselection.LanguageSetupPresenter) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(city.drill.app.languageselection.LanguageSetupPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow from the constructor's field count of 2; any other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingBinding((city.drill.app.databinding.ProgressBinding3) object, fieldId);
            case 1 :
                return onChangeRetryBinding((city.drill.app.databinding.ButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingBinding(city.drill.app.databinding.ProgressBinding3 loadingBinding, int fieldId) {
        // Only a change reported as _all marks this binding dirty and returns true; any other
        // field id returns false.
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    // No mask in executeBindings tests bit 0x1, so it only makes this binding
                    // pending and causes a pass in which executeBindingsOn runs the includes.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRetryBinding(city.drill.app.databinding.ButtonBinding retryBinding, int fieldId) {
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // Listener Stub Implementations
    public static class FirstActionListener implements android.view.View.OnClickListener{
        private city.drill.app.languageselection.LanguageSetupPresenter value;
        @Override
        public void onClick(android.view.View arg0) { 
            // The clicked view is passed straight to the presenter, whose reference withViewModel
            // set before the listener was handed out.
            value.onSelectAnotherLanguageClicked(arg0);
        }
        public NativeLanguageBinding.FirstActionListener withViewModel(city.drill.app.languageselection.LanguageSetupPresenter value) {
            this.value = value;
            // Returns null for a null presenter, so the setOnClickListener call in executeBindings
            // then removes the button's listener.
            return value == null ? null : this;
                    }
    }
    public static class SecondActionListener implements android.view.View.OnClickListener{
        private city.drill.app.languageselection.LanguageSetupPresenter value;
        @Override
        public void onClick(android.view.View arg0) { 
            value.onLanguageConfirmedClicked(arg0);
        }
        public NativeLanguageBinding.SecondActionListener withViewModel(city.drill.app.languageselection.LanguageSetupPresenter value) {
            this.value = value;
            return value == null ? null : this;
                    }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.languageselection.LanguageSetupPresenter viewModel = this.mViewModel;
        // These locals default to null, so when the view model is null the includes get a null
        // stepState and the three buttons lose their listeners.
        city.drill.app.selection.ui.CloseableFieldsModel stepState = null;
        NativeLanguageBinding.SecondActionListener viewModelOnLanguageConfirmedClickedAndroidViewViewOnClickListener = null;
        NativeLanguageBinding.FirstActionListener viewModelOnSelectAnotherLanguageClickedAndroidViewViewOnClickListener = null;

        // Mask 0xc matches a view model change (0x4) or a full invalidation (0x8). After only
        // setViewModel the flags are 0x4, so the listeners and include variables are refreshed but
        // the static setup below is skipped.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // stepState is read only in a pass where mask 0xc matches. It is not observed,
                    // so a later change to that field is not seen until the view model is set
                    // again or the binding is invalidated.
                    stepState = viewModel.stepState;
                    // read viewModel::onLanguageConfirmedClicked(android.view.View)
                    {
                        {
                            NativeLanguageBinding.SecondActionListener __listener = secondClickListener;
                            if (__listener == null) {
                                __listener = new NativeLanguageBinding.SecondActionListener();
                                secondClickListener = __listener;
                            }
                            viewModelOnLanguageConfirmedClickedAndroidViewViewOnClickListener = __listener.withViewModel(viewModel);
                        }
                    }
                    // read viewModel::onSelectAnotherLanguageClicked(android.view.View)
                    {
                        {
                            NativeLanguageBinding.FirstActionListener __listener = firstClickListener;
                            if (__listener == null) {
                                __listener = new NativeLanguageBinding.FirstActionListener();
                                firstClickListener = __listener;
                            }
                            viewModelOnSelectAnotherLanguageClickedAndroidViewViewOnClickListener = __listener.withViewModel(viewModel);
                        }
                    }
                }


        }
        // static setup, applied once after invalidateAll()
        if ((dirtyFlags & 0x8L) != 0) {

                city.drill.app.binding.ViewBindings.applyWindowInsets(this.rootLayout, false, false, false, false, null, null, null, null);
                // The title and subtitle texts get hint actions and the three buttons get hint
                // prompts, each keyed by a PromptId constant.
                city.drill.app.binding.HintBindingAdapters.bindHintAction(this.titleText, city.drill.app.actions.PromptId.ACTION_ALL_COPYRIGHT);
                city.drill.app.binding.ViewBindings.applyWindowInsets(this.recyclerView, null, null, null, false, null, null, null, null);
                city.drill.app.binding.ViewBindings.applyWindowInsets(this.contentLayout, false, null, false, null, null, null, null, null);
                city.drill.app.binding.HintBindingAdapters.bindHintPrompt(this.nextButton, city.drill.app.actions.PromptId.ACTION_SELECT_ANOTHER_LANGUAGE);
                city.drill.app.binding.HintBindingAdapters.bindHintPrompt(this.skipButton, city.drill.app.actions.PromptId.ACTION_SELECT_ANOTHER_LANGUAGE_CONFIRM);
                city.drill.app.binding.ViewBindings.applyWindowInsets(this.skipButton, null, null, null, null, null, null, null, false);
                city.drill.app.binding.HintBindingAdapters.bindHintAction(this.subtitleText, city.drill.app.actions.PromptId.ACTION_CONFIRM_NATIVE_LANGUAGE);
                city.drill.app.binding.HintBindingAdapters.bindHintPrompt(this.confirmButton, city.drill.app.actions.PromptId.ACTION_YES);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // The loading and retry includes receive the presenter itself, while the toolbar
                // and subtitles includes receive its stepState.
                this.loadingBinding.setDetail(viewModel);
                this.toolbarInclude.setImageModel(stepState);
                this.subtitlesInclude.setViewModel(stepState);
                this.nextButton.setOnClickListener(viewModelOnSelectAnotherLanguageClickedAndroidViewViewOnClickListener);
                // skipButton and confirmButton share the confirm listener, so both call
                // onLanguageConfirmedClicked; nextButton calls onSelectAnotherLanguageClicked.
                this.skipButton.setOnClickListener(viewModelOnLanguageConfirmedClickedAndroidViewViewOnClickListener);
                this.retryBinding.setViewModel(viewModel);
                this.confirmButton.setOnClickListener(viewModelOnLanguageConfirmedClickedAndroidViewViewOnClickListener);
        }
        // The includes run their own pending bindings last, after their variables were set above.
        executeBindingsOn(subtitlesInclude);
        executeBindingsOn(toolbarInclude);
        executeBindingsOn(loadingBinding);
        executeBindingsOn(retryBinding);
    }
}
