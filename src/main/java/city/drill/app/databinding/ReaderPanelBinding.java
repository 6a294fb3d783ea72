/*
 * Binds an ExpandableVariantItemViewModel to a row made of a title text, two images, a frame and a
 * RecyclerView. checkedState gives the two images opposite inputs and is handed to the list.
 * expanded shows the frame and sets whether the container is clickable. enabledState enables the
 * text, and subtitleState fills it. Setters and observable callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings then clears the bits, re-reads and re-registers only the
 * affected observables, and writes only the views that depend on them.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ReaderPanelBinding extends WordTranslationItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout container;
    @NonNull
    private final ImageView imageStart;
    @NonNull
    private final ImageView imageEnd;
    @Nullable
    private ReaderPanelListener clickListener;
    /**
     * Pending-work bits: 0x1 checkedState, 0x2 expanded, 0x4 enabledState, 0x8 subtitleState, 0x10
     * view model replaced, 0x20 rebind everything.
     */
    private long mDirtyFlags = -1;

    public ReaderPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ReaderPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed here is the number of observable local fields, which matches cases 0 to 3
        // below.
        super(bindingComponent, root, 4
            , (FrameLayout) bindings[2]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[1]
            );
        this.frame.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.imageStart = (ImageView) bindings[3];
        this.imageStart.setTag(null);
        this.imageEnd = (ImageView) bindings[4];
        this.imageEnd.setTag(null);
        this.recyclerView.setTag(null);
        this.textView.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask tested in executeBindings (0x31, 0x32, 0x34 and
                // 0x38), so this forces a full pass.
                mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings: 0 is checkedState, 1 is
        // expanded, 2 is enabledState and 3 is subtitleState.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 2 :
                return onChangeViewModelTotal((city.drill.app.binding.BooleanObservable) object, fieldId);
            case 3 :
                return onChangeViewModelBook((city.drill.app.binding.CharSequenceObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(city.drill.app.binding.BooleanObservable ViewModelStatus, int fieldId) {
        // Only a change reported under BindingIds.all marks the row dirty; any other property id
        // is ignored.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(city.drill.app.binding.BooleanObservable ViewModelProgress, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotal(city.drill.app.binding.BooleanObservable ViewModelTotal, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBook(city.drill.app.binding.CharSequenceObservable ViewModelBook, int fieldId) {
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 falls in every read mask, so replacing the model refreshes every view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a change arriving mid-pass sets new bits
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        // The false default is never written to a view on its own, because it is used only under
        // mask 0x31, where it is always recomputed first.
        boolean viewModelCheckedStateGeneratedAsBooleanObservablePVar = false;
        city.drill.app.binding.CharSequenceObservable viewModelBook = null;
        city.drill.app.binding.BooleanObservable viewModelExpanded = null;
        city.drill.app.binding.BooleanObservable viewModelProgress = null;
        city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel viewModel = this.viewModel;
        ReaderPanelListener viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener = null;
        city.drill.app.binding.BooleanObservable viewModelCheckedState = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // Besides registering checkedState, this block derives its negation. safeUnbox turns a
            // null observable or a null value into false, so the negation is then true. For
            // example, a missing checkedState gives imageEnd the input true while imageStart
            // receives the null observable.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.checkedState
                        viewModelCheckedState = viewModel.checkedState;
                    }
                    updateRegistration(0, viewModelCheckedState);

                    // read !(ViewModel.checkedState != null ? ViewModel.checkedState.getValue() : null)
                    viewModelCheckedStateGeneratedAsBooleanObservablePVar = !ViewDataBinding.safeUnbox(viewModelCheckedState != null ? viewModelCheckedState.getValue() : null);

            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.expanded
                        viewModelExpanded = viewModel.expanded;
                    }
                    updateRegistration(1, viewModelExpanded);

                // The listener is prepared under the expanded mask because the final click binding
                // needs both the listener and expanded in the same pass.
                if (viewModel != null) {
                    // read ViewModel.onClick(clickListener)
                    if (clickListener == null) {
                        clickListener = new ReaderPanelListener();
                    }
                    // setModel returns null for a null model, which clears the container's click
                    // handler.
                    viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener = clickListener.setModel(viewModel);
                }

            }
            // The value read here is registered in slot 2, so its later changes arrive as
            // onFieldChange case 2 and set bit 0x4.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.progress
                        viewModelProgress = viewModel.enabledState;
                    }
                    updateRegistration(2, viewModelProgress);

            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.book
                    viewModelBook = viewModel.subtitleState;
                }
                // Slot 3 is re-registered on every qualifying pass, so a replaced model stops
                // feeding text changes from its predecessor.
                updateRegistration(3, viewModelBook);

            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.frame.setVisibility(city.drill.app.common.binding.BindingConverters.visibleWhenSet(viewModelExpanded));
        }

        if ((dirtyFlags & 0x31L) != 0) {

            this.imageStart.setVisibility(city.drill.app.common.binding.BindingConverters.visibleWhenSet(viewModelCheckedState));

            this.imageEnd.setVisibility(city.drill.app.common.binding.BindingConverters.visibleWhen(viewModelCheckedStateGeneratedAsBooleanObservablePVar));
            // The same checkedState observable drives both images and the list, so all three
            // update together when it fires.
            city.drill.app.binding.BindingAdapters.bindChecked(this.recyclerView, viewModelCheckedState);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.textView.setEnabled(city.drill.app.common.binding.BindingConverters.isSet(viewModelProgress));
        }
        if ((dirtyFlags & 0x38L) != 0) {

            city.drill.app.binding.BindingAdapters.bindText(this.textView, viewModelBook);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // ViewBindingAdapter.setOnClick installs the listener and also sets the container's
            // clickable state from the isSet result for expanded, so a change to expanded alone
            // reruns this line.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.container, viewModelOnClickPVarArgandroidViewViewAndViewModelClickListener, city.drill.app.common.binding.BindingConverters.isSet(viewModelExpanded));
        }
    }
    /**
     * Forwards clicks on the container to the model last given to setModel.
     */
    public static class ReaderPanelListener implements View.OnClickListener{
        private city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel model;
        public ReaderPanelListener setModel(city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onClick(arg0);
        }
    }
}
