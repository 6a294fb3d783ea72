/*
 * Binds a retry view, made of a message text and a single button, to a ViewBinder. Setting the
 * view model, or a change in its message text observable, sets a dirty bit and requests a rebind.
 * executeBindings then updates the text and the button's click listener. On full invalidation it
 * also sets the button's prompt hint and window insets. Clicks go to the view model's
 * onRetryClicked.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.operation.ViewBinder;

public class ViewRetryInternalBinding extends SingleButtonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView messageText;
    @Nullable
    private ViewModelClickListener viewModelClickListener;

    public ViewRetryInternalBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are filled: 0 is the root ConstraintLayout, 1 is the message TextView and 2
        // is the button passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewRetryInternalBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the message text observable under id 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[1];
        this.messageText.setTag(null);
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, contained in every mask that executeBindings
                // tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if one of the observed fields has changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText((CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText(CharSequenceObservable Text, int fieldId) {
        // A change under any other property id returns false, so no rebind follows.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ViewBinder viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the message text and replace the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change during the update sets bits for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequenceObservable text = null;
        CharSequenceObservable viewModelText = null;
        ViewBinder viewModel = this.viewModel;

        // 0x7 is all three bits: text changed (0x1), view model set (0x2) and invalidation (0x4).
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text
                        viewModelText = viewModel.getMessageText();
                    }
                    // Passing null when there is no view model drops the listener on the previous
                    // text observable.
                    updateRegistration(0, viewModelText);


                    text = viewModelText;
            }
        }
        ViewModelClickListener viewModelJavaLangObjectNullCastClass = null;

        // 0x6 leaves out 0x1, so a text-only change keeps the current click listener. Example:
        // flags of 0x1 give 0x1 & 0x6 = 0, so only the text is set.
        if ((dirtyFlags & 0x6L) != 0) {



                if (viewModel != null) {
                    // read (viewModel)::onClick
                    viewModelJavaLangObjectNullCastClass = (((viewModelClickListener == null) ? (viewModelClickListener = new ViewModelClickListener()) : viewModelClickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            city.drill.app.binding.BindingAdapters.setText(this.messageText, text);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.button.setOnClickListener(viewModelJavaLangObjectNullCastClass);
        }
        // These inputs are constants, so they are applied only on full invalidation, not when the
        // view model or the text changes.
        if ((dirtyFlags & 0x4L) != 0) {

            city.drill.app.binding.HintBindingAdapters.setPromptHint(this.button, city.drill.app.actions.PromptId.ACTION_RETRY);
            city.drill.app.binding.ViewBindings.applyWindowInsets(this.button, null, null, null, null, null, null, null, false);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements View.OnClickListener{
        private ViewBinder value;
        public ViewModelClickListener setViewModel(ViewBinder value) {
            this.value = value;
            // Returning null for a null view model clears the button's click listener instead of
            // installing one.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onRetryClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
