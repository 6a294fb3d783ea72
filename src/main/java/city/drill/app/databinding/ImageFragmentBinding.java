/*
 * Binds an image-viewer layout: a close button, a SubsamplingScaleImageView and an included
 * status/navigation-bar spacer binding. Setters for the image model and fragment store the value,
 * OR in a dirty bit and request a rebind; executeBindings later takes and clears those bits under
 * the instance lock and updates only the views they affect. The image model's loading observable
 * is watched as local field 0, so its changes arrive through onFieldChange, and the close button's
 * visibility follows it through a horizontal slide animation. Clicks on the close button go to the
 * bound fragment.
 */
package city.drill.app.databinding;

import android.animation.ValueAnimator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.NullableStrings;
import city.drill.app.binding.ViewBindings;
import city.drill.app.general.common.ui.widget.animation.AnimationTarget;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.general.common.ui.widget.animation.ViewAnimators;
import city.drill.app.general.image.ui.fragment.ImageFragment;
import city.drill.app.picker.UriViewModel;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageFragmentBinding extends ImageViewerBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0, the root, holds one include of view_common_status_navigation_bars_bounds whose
        // binding lands in slot 2; VIEW_IDS puts the view found by ViewIds.image in slot 3, giving
        // the four slots mapBindings fills.
        INCLUDES.setIncludes(0, new String[] {"view_common_status_navigation_bars_bounds"}, new int[] {2}, new int[] {LayoutIds.view_common_status_navigation_bars_bounds});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(ViewIds.image, 3);
    }
    private final ConstraintLayout rootLayout;
    private final SpacerBinding includedStatusBar;
    /**
     * Created on the first rebind of the loading visibility and reused afterwards.
     */
    private SlideAnimatorFactory animatorFactory;
    /**
     * One listener per binding, re-pointed at the current fragment on each fragment rebind.
     */
    private FragmentClickListener fragmentClickListener;

    // 0x1 loading state, 0x2 image model, 0x4 fragment, 0x8 full rebind.
    private long dirtyFlags = -1L;

    public ImageFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    private ImageFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot order from mapBindings is 0 root layout, 1 close button, 2 included spacer binding,
        // 3 image view; the 1 is the number of observed local fields, only the loading observable.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[1]
                , (SubsamplingScaleImageView) bindings[3]
                );
        // Clearing the tag removes the marker mapBindings used to locate the view.
        this.closeButton.setTag(null);
        this.includedStatusBar = (SpacerBinding) bindings[2];
        setContainedBinding(this.includedStatusBar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must follow the assignment of includedStatusBar, because invalidateAll calls
        // invalidateAll on it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own dirty bits are checked under the lock; the included spacer counts too, so pending
        // work on either side is reported.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedStatusBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits: 8 & 0xb and 8 & 0xc are both non-zero, so every
            // section of executeBindings runs on the next pass.
            dirtyFlags = 8;
        }
        includedStatusBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int i1) {
        // Only field 0, the loading observable registered in executeBindings, is observed; any
        // other id is reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigation((city.drill.app.binding.BooleanObservable) observable, i1);
        }
        return false;
    }
    private boolean onChangeNavigation(city.drill.app.binding.BooleanObservable ObservableValue, int fieldId) {
        // Only a whole-object change marks bit 0x1; other property ids return false, so no rebind
        // is requested for them.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setFragment(ImageFragment Val) {
        this.fragment = Val;
        synchronized (this) {
            // Bit 0x4 makes the next pass rebuild the close button's click listener; the image
            // model's bits are left alone.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }
    @Override
    public void setImageModel(UriViewModel Val) {
        this.imageModel = Val;
        synchronized (this) {
            // Bit 0x2 re-reads the loading observable and rebinds visibility: 0x2 & 0xb = 2, while
            // 0x2 & 0xc = 0 leaves the click listener untouched.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so bits set by setters or observables during this pass
        // survive for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UriViewModel imageModel = this.imageModel;
        ImageFragment fragment = this.fragment;
        // 0xb is loading (0x1), image model (0x2) and full rebind (0x8).
        long imageModelDirty = dirtyFlags & 0xbL;
        FragmentClickListener fragmentCloseClickListener = null;
        BooleanObservable loading = null;

        if(imageModelDirty != 0) {
                if(imageModel != null) {
                    loading = imageModel.loading;
                }
            // Moves field 0 onto the current loading observable, or unregisters it when there is
            // no model, so the old observable's changes no longer reach onFieldChange.
            updateRegistration(0, loading);
        }
        // 0xc is fragment (0x4) and full rebind (0x8); with a null fragment the listener stays
        // null and the button's click handler is cleared below.
        long fragmentDirty = dirtyFlags & 0xcL;
        if(fragmentDirty != 0 && fragment != null) {
                FragmentClickListener listener = fragmentClickListener;
                if (listener == null) {
                    listener = new FragmentClickListener();
                    fragmentClickListener = listener;
                }
                fragmentCloseClickListener = listener.withFragment(fragment);
        }

        // The button's text and content description depend on no variable, so they are set only on
        // a full rebind.
        if((dirtyFlags & 0x8L) != 0) {
                if(ViewDataBinding.getBuildSdkInt() >= 4) {
                    this.closeButton.setContentDescription(NullableStrings.toDisplayString(PromptId.ACTION_COMMON_BUTTON_BACK_TOOLTIP));
                }
                ViewBindings.setTextCompat(this.closeButton, NullableStrings.toDisplayString(PromptId.ACTION_COMMON_BUTTON_BACK_TOOLTIP));
        }
        if(fragmentDirty != 0) {
                this.closeButton.setOnClickListener(fragmentCloseClickListener);
        }
        if(imageModelDirty != 0) {
                ImageButton closeButton = this.closeButton;
                SlideAnimatorFactory factory = animatorFactory;
                if (factory == null) {
                    factory = new SlideAnimatorFactory();
                    animatorFactory = factory;
                }
                ViewBindings.bindVisibility(closeButton, loading, factory);
        }
        ViewDataBinding.executeBindingsOn(includedStatusBar);
    }

    public static class FragmentClickListener implements android.view.View.OnClickListener {
        private city.drill.app.general.image.ui.fragment.ImageFragment value;
        /**
         * Returns null for a null fragment so setOnClickListener clears the click handler instead
         * of installing a listener with no target.
         */
        public FragmentClickListener withFragment(city.drill.app.general.image.ui.fragment.ImageFragment value) {
            this.value = value;
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClicked2(arg0);
        }
    }

    public static class SlideAnimatorFactory implements AnimatorFactory {
        @Override
        public ValueAnimator createAnimator(View view, float start, float end, AnimationTarget[] targets) {
            return ViewAnimators.slideHorizontal(view, start, end, targets);
        }
    }
}
