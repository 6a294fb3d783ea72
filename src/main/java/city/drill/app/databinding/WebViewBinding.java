/*
 * Binds a web view screen, made of a LollipopFixedWebView, a progress bar and an included status
 * bar spacer, to a ProgressModel. Setting the model, or a change in its statusMessage,
 * loadingState2 or progress observables, sets a dirty bit and requests a rebind. executeBindings
 * refreshes only the affected views and then runs the included binding. The included
 * SpacerBinding2 is invalidated, checked for pending work and executed together with this binding.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.model.ProgressModel;

public class WebViewBinding extends WebViewProgressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are four binding slots in total. The include at slot 0, the root, puts the
        // view_common_statusbar_background layout's binding into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_common_statusbar_background"}, new int[]{3}, new int[]{city.drill.app.LayoutIds.view_common_statusbar_background});
        sViewsWithIds = null;
    }

    @NonNull
    private final SpacerBinding2 statusBarBinding;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public WebViewBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.ProgressBar) bindings[2]
            , (city.drill.app.ui.widget.LollipopFixedWebView) bindings[1]
            );
        this.statusBarBinding = (SpacerBinding2) bindings[3];
        // Makes the included status bar binding a child of this one, so the two are managed
        // together.
        setContainedBinding(this.statusBarBinding);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidation bit, and every mask that executeBindings tests
                // contains it.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own flags, so a full refresh must invalidate it
        // separately.
        statusBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because executeBindings runs it at the
        // end.
        if (statusBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if one of the observed fields has changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registrations in executeBindings: 0 is statusMessage, 1 is loadingState2
        // and 2 is progress. Only the all-properties id marks a bit; other ids return false and
        // cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatusMessage((StringObservable) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingState((BooleanObservable) object, fieldId);
            case 2 :
                return onChangeProgress((ObservableValue<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatusMessage(StringObservable viewModelStatusMessage, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(BooleanObservable viewModelLoadingState2, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(ObservableValue<java.lang.Integer> viewModelProgress, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the binding untouched. A value of another
        // type makes the cast throw ClassCastException.
        if (city.drill.app.BindingIds.viewModel == variableId) {
            setViewModel((city.drill.app.model.ProgressModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable city.drill.app.model.ProgressModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 appears in masks 0x19, 0x1a and 0x1c, so a new model makes the next pass re-read
            // all three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change arriving during the update sets bits for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelProgressJavaLangObjectNullViewModelProgress0 = 0;
        StringObservable viewModelStatusMessage = null;
        StringObservable viewModelStatusMessage2 = null;
        BooleanObservable viewModelLoadingState = null;
        BooleanObservable viewModelLoadingState2 = null;
        ObservableValue<java.lang.Integer> viewModelProgress = null;
        ProgressModel viewModel = this.viewModel;
        java.lang.Integer viewModelProgressJavaLangObjectNull = null;

        // 0x1f covers all five bits, so any pending change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.statusMessage
                        viewModelStatusMessage2 = viewModel.statusMessage;
                    }
                    // With no model this registers null, which drops the listener on the previous
                    // model's observable.
                    updateRegistration(0, viewModelStatusMessage2);


                    viewModelStatusMessage = viewModelStatusMessage2;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingState2
                        viewModelLoadingState2 = viewModel.loadingState2;
                    }
                    updateRegistration(1, viewModelLoadingState2);


                    viewModelLoadingState = viewModelLoadingState2;
            }
            // 0x1c is the progress change bit 0x4 with 0x8 and 0x10. Example: a progress-only
            // change leaves the flags at 0x4, which passes 0x1c but fails 0x19 and 0x1a, so only
            // the progress bar's value is set.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.progress;
                    }
                    updateRegistration(2, viewModelProgress);
                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressJavaLangObjectNull = viewModelProgress.getValue();
                }


                    // read ViewModel.progress.get() == null ? 0 : ViewModel.progress.get()
                    viewModelProgressJavaLangObjectNullViewModelProgress0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressJavaLangObjectNull);
                }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Receives 0 when there is no model, no progress observable, or a null value. A held
            // value of 42 arrives as 42.
            this.progressBar.setProgress(viewModelProgressJavaLangObjectNullViewModelProgress0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Visibility follows loadingState2. The observable object itself, which may be null,
            // is passed to the adapter.
            city.drill.app.binding.BindingAdapters.setVisibility(this.progressBar, viewModelLoadingState);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            city.drill.app.binding.BindingAdapters.setUrl(this.webView, viewModelStatusMessage);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Window insets are applied only on full invalidation, since none of their arguments
            // depend on the model.
            city.drill.app.binding.ViewBindings.applyWindowInsets(this.webView, null, null, null, null, null, null, null, false);
        }
        // Runs the included status bar binding's pending updates after this binding's own.
        executeBindingsOn(statusBarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
