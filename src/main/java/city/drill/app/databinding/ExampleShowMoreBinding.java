/*
 * Binds a TranslationExampleItemViewModel to a layout whose root forwards clicks to the model and
 * whose text view gets a fixed prompt. No observables are registered, so only two dirty bits
 * exist: 0x1 is set by setExampleModel and 0x2 by invalidateAll. executeBindings re-sets the
 * root's click listener when either bit is set and applies the prompt only on full invalidation.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.wordinfo.base.viewmodel.TranslationExampleItemViewModel;

public class ExampleShowMoreBinding extends WordExampleMoreBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    @Nullable
    private ExampleClickHandler clickListener;
    private long mDirtyFlags = -1L;

    public ExampleShowMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 bindings are the root ConstraintLayout (index 0) and the text view (index 1).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ExampleShowMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Zero observable slots, which is why onFieldChange has nothing to route.
        super(bindingComponent, root, 0
            // views
            , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.showMoreText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone triggers both the click wiring (mask 0x3) and the prompt (mask 0x2).
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int mDirtyFlagsOffset) {
        // Always false: no slot is ever registered, so no observable change can mark this binding
        // dirty.
        return false;
    }


    @Override
    public void setExampleModel(@Nullable TranslationExampleItemViewModel exampleModel) {
        this.exampleModel = exampleModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            localDirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so a setExampleModel call made during the view
            // writes is picked up on the next pass.
            mDirtyFlags = 0;
        }
        TranslationExampleItemViewModel localExampleModel = exampleModel;
        ExampleShowMoreBinding.ExampleClickHandler exampleModelOnClick = null;
        // Mask 0x3 covers both bits. For example, after invalidateAll the flags are 0x2, 0x2 & 0x3
        // is non-zero, and the listener is re-set for the current model as well.
        long exampleModelDirtyFlags = localDirtyFlags & 0x3L;

        // With a null model exampleModelOnClick stays null, so the root's click listener is
        // cleared.
        if (exampleModelDirtyFlags != 0 && localExampleModel != null) {
            // read exampleModel::onClick
            ExampleShowMoreBinding.ExampleClickHandler exampleClickHandlerValue = clickListener;
            if (exampleClickHandlerValue == null) {
                exampleClickHandlerValue = new ExampleShowMoreBinding.ExampleClickHandler();
                clickListener = exampleClickHandlerValue;
            }
            exampleModelOnClick = exampleClickHandlerValue.withExample(localExampleModel);
        }
        if (exampleModelDirtyFlags != 0) {
            this.rootLayout.setOnClickListener(exampleModelOnClick);
        }
        if ((localDirtyFlags & 0x2L) != 0) {
            // The prompt id is a constant and no model value feeds it, so it is written only on
            // full invalidation.
            HintBindingAdapters.setPrompt(this.showMoreText, PromptId.ACTION_WORD_INFO_EXAMPLE_SHOW_MORE);
        }
    }
        /* flag mapping
            flag 0 (0x1L): exampleModel
            flag 1 (0x2L): null
        flag mapping end*/

    public static class ExampleClickHandler implements android.view.View.OnClickListener {
        private TranslationExampleItemViewModel example;

        /**
         * Returns null for a null model, so handing the result to setOnClickListener removes the
         * listener.
         */
        public ExampleClickHandler withExample(TranslationExampleItemViewModel example) {
            this.example = example;
            return (example == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to the model set by the most recent withExample call.
            this.example.onClick(view);
        }
    }
}
