/*
 * Binds a tabbed screen to a DefaultTranslationViewModel. Clicks on the root FrameLayout go to the
 * view model's onOutsideClick and clicks on the button go to onCloseClick. The tab indicator
 * drawable and the button's OK text are written only on a full invalidation. Setters and
 * invalidateAll only record bits in mDirtyFlags and request a rebind; executeBindings later takes
 * and clears those bits under the same lock and updates only the views whose bits were set. Bit
 * 0x1 marks a new view model and 0x2 a full refresh.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import city.drill.app.BindingIds;
import city.drill.app.DrawableResources;
import city.drill.app.ViewIds;
import city.drill.app.binding.HintBindingAdapters;
import city.drill.app.binding.NullableStrings;
import city.drill.app.actions.PromptId;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModel;

public class FragmentTabsBinding extends TranslationFragmentBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;
        // Views found by id rather than by binding tag, each mapped to its slot in the array that
        // mapBindings fills: contentContainer goes to slot 3 and bottombar_guideline to slot 4.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(ViewIds.contentContainer, 3);
        VIEW_IDS.put(ViewIds.bottombar_guideline, 4);
    }

    /**
     * Starts at -1 so every bit counts as pending until the constructor's invalidateAll narrows it
     * to 0x2; always read and written under synchronized(this).
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout tabContainer;
    /**
     * Created lazily on the first bind with a view model and then reused; each rebind only swaps
     * the view model they point at.
     */
    private FragmentTabsBinding.NextClickHandler nextClickListener;
    private FragmentTabsBinding.PrevClickHandler prevClickListener;

    public FragmentTabsBinding(DataBindingComponent componentBindingComponent, View componentViewObject) {
        // mapBindings fills five slots: the root at 0, then the layout's views in the order the
        // private constructor casts them.
        this(componentBindingComponent, componentViewObject, ViewDataBinding.mapBindings(componentBindingComponent, componentViewObject, 5, INCLUDES, VIEW_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 0x2 selects the constant text and indicator, and
            // since the 0x3 mask also covers it, the click listeners are rebuilt too.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable local fields (the count passed to super is 0), so no change
        // notification can dirty this binding.
        return false;
    }

    @Override
    public void setViewModel(@Nullable DefaultTranslationViewModel viewModel) {
         this.viewModel = viewModel;
            synchronized (this) {
                // Sets 0x1, which only the 0x3 checks test, so a new view model refreshes both
                // click listeners but not the indicator or text.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingIds.viewModel);
            super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter that runs while views are
            // being updated sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        DefaultTranslationViewModel viewModel = this.viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxIWriteUi = 0;
        @Nullable
        View.OnClickListener viewModelOnNextClickAndroidViewView = null;
        @Nullable
        View.OnClickListener viewModelOnPrevClickAndroidViewView = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null view model yields null listeners, which clear the click handlers on both
            // views instead of leaving handlers bound to an earlier model.
            if (viewModel == null) {
                viewModelOnNextClickAndroidViewView = null;
            } else {
                if (nextClickListener == null) {
                    nextClickListener = new NextClickHandler();
                }
                viewModelOnNextClickAndroidViewView = nextClickListener.withViewModel(viewModel);
            }
            if (viewModel == null) {
                viewModelOnPrevClickAndroidViewView = null;
            } else {
                if (prevClickListener == null) {
                    prevClickListener = new PrevClickHandler();
                }
                viewModelOnPrevClickAndroidViewView = prevClickListener.withViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The local stays 0 unless 0x2 is set, and it is only read under the same 0x2 check,
            // so the 0 is never applied.
            androidxDatabindingViewDataBindingSafeUnboxIWriteUi = DrawableResources.tab_indicator;
        }
        // Example: after setViewModel alone, dirtyFlags is 0x1; 0x1 & 0x3 is non-zero so both
        // listeners are reset, while 0x1 & 0x2 is zero so the text and indicator are left as they
        // were.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tabContainer.setOnClickListener(viewModelOnNextClickAndroidViewView);
            this.button.setOnClickListener(viewModelOnPrevClickAndroidViewView);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setText(this.button, NullableStrings.toDisplayString(PromptId.ACTION_OK));
            HintBindingAdapters.setTabIndicator(this.tabLayout, androidxDatabindingViewDataBindingSafeUnboxIWriteUi);
        }
    }

    private FragmentTabsBinding(DataBindingComponent componentBindingComponent, View componentViewObject, Object[] objectArray) {
        // Zero observable fields; slots 1 to 4 become the superclass's TabLayout, Button,
        // ViewPager and Space views.
        super(componentBindingComponent, componentViewObject, 0
            , (Space) objectArray[4]
            , (ViewPager) objectArray[3]
            , (Button) objectArray[2]
            , (TabLayout) objectArray[1]
        );
            this.tabContainer = (FrameLayout) objectArray[0];
        // The tags were only needed by mapBindings to locate the views, so they are cleared once
        // the references are held.
        this.tabContainer.setTag(null);
        this.button.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(componentViewObject);
        // Schedules the first full bind, so the OK text and tab indicator are applied even if no
        // view model is ever set.
        invalidateAll();
    }

    public static class NextClickHandler implements View.OnClickListener {
        private DefaultTranslationViewModel viewModel;
        public NextClickHandler withViewModel(DefaultTranslationViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null model lets the caller pass the result straight to
            // setOnClickListener to remove the listener.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // executeBindings installs this handler only after withViewModel received a non-null
            // model, so viewModel is set whenever this runs.
            viewModel.onOutsideClick(view);
        }
    }

    public static class PrevClickHandler implements View.OnClickListener {
        private DefaultTranslationViewModel viewModel;
        public PrevClickHandler withViewModel(DefaultTranslationViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            viewModel.onCloseClick(view);
        }
    }
}
