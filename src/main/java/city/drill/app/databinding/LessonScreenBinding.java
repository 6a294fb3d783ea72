/*
 * Binds a lesson screen with five nested bindings to a RegistrationSetupPresenter. A new presenter
 * is pushed into each nested binding, and the watch menu binding gets the presenter's registration
 * state instead; the presenter's loading observable drives the visibility of one view, which also
 * forwards clicks to the presenter. Nested bindings are invalidated, queried for pending work and
 * executed together with this one, so every rebind here also flushes them.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValues;
import city.drill.app.click.IndexedClickListener;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;

public class LessonScreenBinding extends DrawerContentBinding implements IndexedClickListener.OnIndexedClickListener {

    /**
     * Indexes 1, 2 and 3 each contain one included layout (bindings in slots 10, 9 and 8) and
     * index 4 contains two (slots 6 and 7); mapBindings fills an 11-slot array from this.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final CoordinatorLayout root;
    private final ProgressTextBinding2 overlayLoading;
    private final StatusBarBinding watchMenu;
    private final View lessonView;
    /**
     * A single IndexedClickListener with source id 1 that calls back into onItemClick.
     */
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1, 0x2 and 0x4 for local fields 0 to 2, 0x8 the presenter's loading observable
     * (field 3), 0x10 a new presenter and 0x20 a full rebind.
     */
    private long dirtyFlags = -1L;

    public LessonScreenBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, includes, viewsWithIds));
    }

    private LessonScreenBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view,
                4
                , (BetterViewAnimator) bindings[4]
                , (BetterViewAnimator) bindings[1]
                , (ConstraintLayout) bindings[2]
                , (DrawerLayout) bindings[3]
                , (LessonSceneBinding) bindings[6]
                , (ProgressBinding3) bindings[10]
                , (ButtonBinding) bindings[7]
        );
        this.contentLayout.setTag(null);
        this.statusLayout.setTag(null);
        this.overlayLayout.setTag(null);
        this.subtitlesInclude.setTag(null);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.overlayLoading = (ProgressTextBinding2) bindings[9];
        // Marked as contained so their rebind requests go through this binding; both are also
        // invalidated and executed with it.
        setContainedBinding(this.overlayLoading);
        this.watchMenu = (StatusBarBinding) bindings[8];
        setContainedBinding(this.watchMenu);
        this.lessonView = (View) bindings[5];
        this.lessonView.setTag(null);
        setRootTag(view);
        // Built before invalidateAll, which sets the 0x20 bit that makes executeBindings attach it
        // to lessonView.
        this.clickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(1, new String[]{"view_loading"}, new int[]{10}, new int[]{LayoutIds.view_loading});
        includes.setIncludes(2, new String[]{"view_common_overlay_loading"}, new int[]{9}, new int[]{LayoutIds.view_common_overlay_loading});
        includes.setIncludes(3, new String[]{"view_watch_menu"}, new int[]{8}, new int[]{LayoutIds.view_watch_menu});
        includes.setIncludes(4, new String[]{"view_watch_lesson", "view_retry"}, new int[]{6, 7}, new int[]{LayoutIds.view_watch_lesson, LayoutIds.view_retry});
        viewsWithIds = null;
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in any of the five nested bindings also counts as pending here.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        if (navigationInclude.hasPendingBindings()) {
            return true;
        }
        if (watchMenu.hasPendingBindings()) {
            return true;
        }
        if (overlayLoading.hasPendingBindings()) {
            return true;
        }
        if (loadingInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask tested below; each nested binding is invalidated too, since
            // its dirty flags are kept separately from these.
            this.dirtyFlags = 0x20L;
        }
        toolbarInclude.invalidateAll();
        navigationInclude.invalidateAll();
        watchMenu.invalidateAll();
        overlayLoading.invalidateAll();
        loadingInclude.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 3 is registered in executeBindings, with the presenter's loading observable;
        // every slot reports a change only for BindingIds.change.
        switch (localFieldId) {
            case 0: {
                return onChangeLoadingState((ProgressBinding3) object, fieldId);
            }
            case 1: {
                return onChangeLessonState((ButtonBinding) object, fieldId);
            }
            case 2: {
                return onChangeOverlayState((LessonSceneBinding) object, fieldId);
            }
            case 3: {
                return onChangeWatchState((BooleanObservable) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeOverlayState(LessonSceneBinding binding, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingState(ProgressBinding3 binding, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWatchState(BooleanObservable state, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLessonState(ButtonBinding binding, int fieldId) {
        if (fieldId == BindingIds.change) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(RegistrationSetupPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.dirty);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        BaseAppPresenter presenter = this.viewModel;
        boolean presenterNotNull = presenter != null;
        if (presenterNotNull) {
            presenter.onLoadingViewClicked2();
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        RegistrationSetupPresenter viewModel = this.viewModel;
        BooleanObservable loadingState = null;
        // 0x38 = 0x8 | 0x10 | 0x20. Example: the loading observable firing gives flags 0x8, so the
        // observable is re-read and re-registered and the visibility updated, while the 0x30
        // blocks are skipped and nested bindings keep their presenter.
        long loadingFlags = flags & 0x38L;

        RetainedWatchMenuPresenter watchMenuPresenter = null;
        if (loadingFlags != 0) {
            if ((flags & 0x30L) != 0) {
                if (viewModel != null) {
                    // Read only when the presenter itself changed or on a full rebind; a loading
                    // change alone does not re-read it.
                    watchMenuPresenter = viewModel.getRegistrationState();
                }
            }

            if (viewModel != null) {
                loadingState = viewModel.getLoadingState();
            }
            // Registering null when there is no presenter removes the observer from the old
            // presenter's loading observable.
            updateRegistration(3, loadingState);
        }
        if ((flags & 0x30L) != 0) {
            this.toolbarInclude.setLessonInfo(viewModel);
            this.loadingInclude.setDetail(viewModel);
            this.overlayLoading.setViewModel(viewModel);
            this.watchMenu.setViewModel(watchMenuPresenter);
            this.navigationInclude.setViewModel(viewModel);
        }
        if ((flags & 0x20L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            this.lessonView.setOnClickListener(clickListener);
        }
        if (loadingFlags != 0) {
            this.lessonView.setVisibility(ObservableValues.getVisibility(loadingState));
        }
        // Nested bindings run even when only the loading bit was set, flushing any work they
        // queued on their own.
        ViewDataBinding.executeBindingsOn(this.toolbarInclude);
        ViewDataBinding.executeBindingsOn(this.navigationInclude);
        ViewDataBinding.executeBindingsOn(this.watchMenu);
        ViewDataBinding.executeBindingsOn(this.overlayLoading);
        ViewDataBinding.executeBindingsOn(this.loadingInclude);
    }
}
