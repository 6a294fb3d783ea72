/*
 * Binds a video block screen whose root layout includes a status and navigation bar spacer and a
 * video controls layout. It forwards a VideoPlayerPresenter and a VideoFragment to the nested
 * `list` binding. Setters only set dirty bits and request a rebind; executeBindings pushes the
 * changed values into `list` and then runs both nested bindings' own passes. invalidateAll and
 * hasPendingBindings also reach the two nested bindings, so the parent rebuilds, or reports
 * pending work, for the whole tree.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.grammar.video.ui.fragment.VideoFragment;

public class VideoBlockBinding2 extends VideoFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the four binding slots: the root, two includes and the borders view.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Includes inside the root (slot 0) land in slots 1 and 2, in the order of the names and
        // layout ids given.
        sIncludes.setIncludes(0, 
            new String[] {"view_common_status_navigation_bars_bounds", "view_grammar_video"},
            new int[] {1, 2},
            new int[] {city.drill.app.LayoutIds.view_common_status_navigation_bars_bounds,
                city.drill.app.LayoutIds.view_grammar_video});
        sViewsWithIds = new SparseIntArray();
        // The view with id video_block_borders is found by its id and placed in slot 3.
        sViewsWithIds.put(city.drill.app.ViewIds.video_block_borders, 3);
    }
    private final SpacerBinding mStatusBarsBinding;
    private final ConstraintLayout mRootLayout;

    public VideoBlockBinding2(DataBindingComponent bindingComponent, View root) {
        // Four slots are resolved: 0 root layout, 1 spacer binding, 2 controls binding, 3 borders
        // view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VideoBlockBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the controls binding in slot 0; the controls binding and
        // the borders view go to the superclass constructor.
        super(bindingComponent, root, 1
            , (city.drill.app.databinding.VideoControlsBinding) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mStatusBarsBinding = (city.drill.app.databinding.SpacerBinding) bindings[1];
        // Registering the spacer as contained lets its rebind requests go through this binding.
        setContainedBinding(this.mStatusBarsBinding);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and is part of both masks used by executeBindings.
                mDirtyFlags = 0x8L;
        }
        // The nested bindings are invalidated too, so a full rebind refreshes the included layouts
        // as well.
        mStatusBarsBinding.invalidateAll();
        list.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending for this one.
        if (mStatusBarsBinding.hasPendingBindings()) {
            return true;
        }
        if (list.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideoControls((city.drill.app.databinding.VideoControlsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideoControls(city.drill.app.databinding.VideoControlsBinding VideoControls, int fieldId) {
        // Sets 0x1 for whole-object changes of the controls binding; a pass with only this bit
        // skips both forwarding steps and just runs the nested bindings.
        if (fieldId == city.drill.app.BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setViewModel(city.drill.app.video.player.VideoPlayerPresenter ViewModel) {
        // Stored in the inherited viewModel field and sent on to `list` in the next pass, under
        // mask 0xa (view model or full rebind).
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setVideoFragment(VideoFragment videoFragment) {
        // Stored in the inherited videoFragment field and sent on to `list` in the next pass,
        // under mask 0xc (fragment or full rebind).
        this.videoFragment = videoFragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(city.drill.app.BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        city.drill.app.video.player.VideoPlayerPresenter viewModel = this.viewModel;
        VideoFragment videoFragment = this.videoFragment;
        if ((dirtyFlags & 0xaL) != 0) {
            this.list.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.list.setFragment(videoFragment);
        }
        // Nested passes run after the forwarding, so `list` binds with the values just set.
        executeBindingsOn(mStatusBarsBinding);
        executeBindingsOn(list);
    }
    // bits: 0x1 controls binding, 0x2 view model, 0x4 fragment, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
