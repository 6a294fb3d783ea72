/*
 * Binds an ExpandableTextItem to a ConstraintLayout row that holds an image and a text view. The
 * item's indent level positions the image, its subtitle observable fills the text, and its enabled
 * and visible observables drive the container. setViewModel and observable change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits,
 * re-reads only the inputs whose bits are set, and writes only the views that depend on them. The
 * three observables are registered as local fields 0 to 2, so their changes return through
 * onFieldChange.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public class ProgressBannerBinding extends LessonButtonCommandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The guideline has no binding tag, so it is found by id and stored in slot 3, after the
        // tagged views in slots 0 to 2.
        sViewsWithIds.put(city.drill.app.ViewIds.screen_split, 3);
    }
    @NonNull
    private final ConstraintLayout container;
    @Nullable
    private ProgressBannerListener mClickListener;
    /**
     * Pending-work bits: 0x1 subtitle changed, 0x2 enabledState changed, 0x4 visibleState changed,
     * 0x8 view model replaced, 0x10 rebind everything. The starting value of -1 counts as pending
     * until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1;

    public ProgressBannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 4-slot array, whose entries the
        // private constructor then casts to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProgressBannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here is the number of observable local fields, which matches cases 0 to 2
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[1]
            , (Guideline) bindings[3]
            , (TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view is written even before any view model is
        // set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set on another thread is
        // seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x10 alone falls inside every mask that
                // executeBindings tests (0x19, 0x18, 0x1a and 0x1c) and so forces every branch.
                mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBook((city.drill.app.binding.CharSequenceObservable) object, fieldId);
            case 1 :
                return onChangeViewModelFlag((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 2 :
                return onChangeViewModelStatus((city.drill.app.binding.BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBook(city.drill.app.binding.CharSequenceObservable ViewModelBook, int fieldId) {
        // Only a change reported under BindingIds.all marks the row dirty. A change reported under
        // any other property id returns false and does not trigger a rebind.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(city.drill.app.binding.BooleanObservable ViewModelFlag, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(city.drill.app.binding.BooleanObservable ViewModelStatus, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable city.drill.app.item.ExpandableTextItem ViewModel) {
        // Bit 0x8 is part of all four read masks, so a new item causes every field to be re-read
        // and re-registered.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // pass runs sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.item.ExpandableTextItem viewModel = this.viewModel;
        city.drill.app.binding.BooleanObservable viewModelStatus = null;
        city.drill.app.binding.CharSequenceObservable viewModelBook = null;
        int viewModelIndentLevel = 0;
        ProgressBannerListener viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener = null;
        city.drill.app.binding.BooleanObservable viewModelFlag = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means the subtitle changed, the model was replaced, or a full rebind was
            // requested. For example, if only enabledState fires, the flags are 0x2, and 0x2 &
            // 0x19 = 0, so the text is not re-read.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.subtitleState
                        viewModelBook = viewModel.subtitleState;
                    }
                    // Registering slot 0 with the new observable, or with null, replaces the
                    // previous registration. As a result, only the current item's subtitle reaches
                    // onFieldChange case 0.
                    updateRegistration(0, viewModelBook);

            }
            // The indent level and the click handler are plain fields rather than observables.
            // They are refreshed only when the item is replaced or everything is invalidated, not
            // when the item later changes them.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.indentLevel
                        viewModelIndentLevel = viewModel.indentLevel;
                    }


                if (viewModel != null) {
                    // read ViewModel.onClick(clickListener)
                    if (mClickListener == null) {
                        // One listener instance is created lazily and re-pointed at each new item
                        // instead of being rebuilt on every pass.
                        mClickListener = new ProgressBannerListener();
                    }
                    // setModel returns null for a null item, so a row without an item gets its
                    // click listener cleared.
                    viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener = mClickListener.setModel(viewModel);
                }

            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.enabledState
                        viewModelFlag = viewModel.enabledState;
                    }
                    updateRegistration(1, viewModelFlag);

            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.visibleState
                        viewModelStatus = viewModel.visibleState;
                    }
                    updateRegistration(2, viewModelStatus);

            }
        }
        // The view writes use the same masks as the reads above, so each view is touched only when
        // one of its inputs may have changed.
        if ((dirtyFlags & 0x18L) != 0) {

            city.drill.app.binding.BindingAdapters.bindImagePosition(this.imageView, viewModelIndentLevel);
            this.container.setOnClickListener(viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.container.setEnabled(city.drill.app.common.binding.BindingConverters.isSet(viewModelFlag));
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.container.setVisibility(city.drill.app.common.binding.BindingConverters.visibleWhenSet(viewModelStatus));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            city.drill.app.binding.BindingAdapters.bindText(this.textView, viewModelBook);
        }
    }
    /**
     * Forwards clicks on the container to the item it was last pointed at by setModel.
     */
    public static class ProgressBannerListener implements View.OnClickListener{
        private city.drill.app.item.ExpandableTextItem model;
        public ProgressBannerListener setModel(city.drill.app.item.ExpandableTextItem model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onClick(arg0);
        }
    }
}
