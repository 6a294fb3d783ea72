/*
 * Binds a PlaybackControlsViewModel and an integer position to a layout that has several top-level
 * views: two images, a divider and left and right image buttons. The position places the image,
 * the model supplies the click handlers for both buttons, and its loading2 observable is applied
 * to the right button. Setters and the observable callback set bits in mDirtyFlags and request a
 * rebind. executeBindings clears the bits and writes only the views whose inputs changed. Position
 * and model are tracked by separate bits, so changing one does not re-read the other.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ShelfItemBinding extends ImageButtonBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ImageView image;
    @Nullable
    private ShelfItemFirstListener mSecondListener;
    @Nullable
    private ShelfItemSecondListener mFirstListener;
    /**
     * Pending-work bits: 0x1 loading2 changed, 0x2 view model replaced, 0x4 position changed, 0x8
     * rebind everything.
     */
    private long mDirtyFlags = -1;

    /**
     * The layout's top-level views arrive as an array, and mapBindings searches all of them to
     * fill the 5 slots.
     */
    public ShelfItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ShelfItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first top-level view becomes the base binding's root. The 1 passed here is the
        // single observable slot used by onFieldChange.
        super(bindingComponent, root[0], 1
            , (ImageView) bindings[0]
            , (View) bindings[4]
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[3]
            );
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.imageView.setTag(null);
        this.divider.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        // Tags every top-level view in the array, not only the first, so any of them can be mapped
        // back to this binding.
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
                // 8 is bit 0x8, which lies in every mask tested (0xb, 0xa and 0xc), so the first
                // pass writes every view.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((city.drill.app.binding.BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(city.drill.app.binding.BooleanObservable ViewModelFlag, int fieldId) {
        // Only a change reported under BindingIds.all marks the controls dirty.
        if (fieldId == city.drill.app.BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPosition(int Position) {
        this.position = Position;
        synchronized(this) {
            // 0x4 is outside masks 0xb and 0xa. For example, a position-only change gives 0x4 &
            // 0xb = 0, so the model is not re-read and only the image is repositioned.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.position);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable city.drill.app.lesson.player.PlaybackControlsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in masks 0xb and 0xa, so a new model refreshes the click handlers and
            // re-registers loading2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.lesson.player.PlaybackControlsViewModel viewModel = this.viewModel;
        city.drill.app.binding.BooleanObservable viewModelFlag = null;
        int position = this.position;
        ShelfItemFirstListener viewModelOnMenuClickedAndroidViewViewAndViewModelClickListener = null;
        ShelfItemSecondListener viewModelOnStopClickedAndroidViewViewAndViewModelClickListener = null;

        // Model-derived values are read only for bits 0x1, 0x2 or 0x8; a position change skips
        // this block.
        if ((dirtyFlags & 0xbL) != 0) {


            if ((dirtyFlags & 0xaL) != 0) {


                // The listener created here forwards to onStopClicked2 and is later attached to
                // leftButton.
                if (viewModel != null) {
                    // read ViewModel.onStopClicked2
                    if (mSecondListener == null) {
                        mSecondListener = new ShelfItemFirstListener();
                    }
                    viewModelOnMenuClickedAndroidViewViewAndViewModelClickListener = mSecondListener.setModel(viewModel);
                }

                // The listener created here forwards to onMenuClicked2 and is later attached to
                // rightButton.
                if (viewModel != null) {
                    // read ViewModel.onMenuClicked2
                    if (mFirstListener == null) {
                        mFirstListener = new ShelfItemSecondListener();
                    }
                    viewModelOnStopClickedAndroidViewViewAndViewModelClickListener = mFirstListener.setModel(viewModel);
                }

            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loading2
                        viewModelFlag = viewModel.loading2;
                    }
                    // Registering slot 0 with the current loading2, or with null, replaces the
                    // previous registration, so only this model's loading state triggers case 0.
                    updateRegistration(0, viewModelFlag);

            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Position is a plain int copied at the top of the pass, so it is applied here whether
            // or not a view model is set.
            city.drill.app.binding.BindingAdapters.bindImagePosition(this.image, position);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null model makes both setModel calls return null, which clears both buttons' click
            // handlers.
            this.leftButton.setOnClickListener(viewModelOnMenuClickedAndroidViewViewAndViewModelClickListener);
            this.rightButton.setOnClickListener(viewModelOnStopClickedAndroidViewViewAndViewModelClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            city.drill.app.binding.BindingAdapters.bindFlag(this.rightButton, viewModelFlag);
        }
    }
    /**
     * Forwards clicks to onStopClicked2 on the model last given to setModel.
     */
    public static class ShelfItemFirstListener implements View.OnClickListener{
        private city.drill.app.lesson.player.PlaybackControlsViewModel model;
        public ShelfItemFirstListener setModel(city.drill.app.lesson.player.PlaybackControlsViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onStopClicked2(arg0);
        }
    }
    /**
     * Forwards clicks to onMenuClicked2 on the model last given to setModel.
     */
    public static class ShelfItemSecondListener implements View.OnClickListener{
        private city.drill.app.lesson.player.PlaybackControlsViewModel model;
        public ShelfItemSecondListener setModel(city.drill.app.lesson.player.PlaybackControlsViewModel model) {
            this.model = model;
            return (model == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.model.onMenuClicked2(arg0);
        }
    }
}
