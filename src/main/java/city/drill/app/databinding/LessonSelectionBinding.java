/*
 * Binds a registration setup presenter into a screen built on a view animator with four selection
 * frames and two included layouts, one for loading and one for retry. Setting the presenter marks
 * a flag and requests a rebind. executeBindings hands the presenter to both child bindings and
 * then runs their own pending bindings. Pending and invalidation checks also cover the children.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class LessonSelectionBinding extends FragmentCommonRegistrationSetupBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // Seven views in all: index 0 is the animator root, which holds the included view_loading
        // and view_retry layouts at 1 and 2, and the four selection frames are found by view id at
        // 3 to 6.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0, new String[] {"view_loading", "view_retry"}, new int[] {1, 2}, new int[] {LayoutIds.view_loading, LayoutIds.view_retry});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.native_language_selection, 3);
        viewsWithIds.put(ViewIds.login_type_selection, 4);
        viewsWithIds.put(ViewIds.language_to_learn_selection, 5);
        viewsWithIds.put(ViewIds.learning_unit_selection, 6);
    }
    /**
     * Bit 0 is the loading child, bit 1 the retry child, bit 2 the view model and bit 3
     * invalidate-all; all bits start set, so the binding is pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public LessonSelectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));

    }
    private LessonSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, matching the two child handlers that onFieldChange
        // routes to.
        super(bindingComponent, root, 2
                                                    , (BetterViewAnimator) bindings[0]
                                        , (FrameLayout) bindings[5]
                                        , (FrameLayout) bindings[6]
                                        , (ProgressBinding3) bindings[1]
                                        , (FrameLayout) bindings[4]
                                        , (FrameLayout) bindings[3]
                                        , (ButtonBinding) bindings[2]);
        this.viewAnimator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private boolean onLoadingStateChanged(ProgressBinding3 propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onRetryStateChanged(ButtonBinding propertyWrapperId, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                dirtyFlags |= (long) 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending when either child has work, so anything waiting on this binding
        // also waits for the included layouts.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = (long) 0x8L;
        }
        // The children are invalidated along with this binding, so a full rebind reaches the
        // included layouts.
        this.toolbarBinding.invalidateAll();
        this.progressBinding.invalidateAll();
        requestRebind();
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingStateChanged((ProgressBinding3) object, fieldId);
            case 1 :
                return onRetryStateChanged((ButtonBinding) object, fieldId);
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable RegistrationSetupPresenter variable) {
        this.viewModel = variable;
        synchronized (this) {
            dirtyFlags |= (long) 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        RegistrationSetupPresenter viewModel = this.viewModel;


        // 0xc is bits 2 and 3, so the presenter is handed on only when it was replaced or
        // everything was invalidated; the child-only bits 0 and 1 skip this step.
        if ((dirtyFlags & (long) 0xc) != 0) {
            this.toolbarBinding.setDetail(viewModel);
            this.progressBinding.setViewModel(viewModel);
        }
        // The children's own passes run on every call, regardless of the flags, after they have
        // received any new presenter.
        ViewDataBinding.executeBindingsOn(this.toolbarBinding);
        ViewDataBinding.executeBindingsOn(this.progressBinding);
    }

}
