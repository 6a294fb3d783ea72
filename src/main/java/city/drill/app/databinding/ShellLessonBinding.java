/*
 * Concrete binding for the lesson shell screen that feeds a LessonShellViewModel and a
 * ShellFragment into its views and five included-layout bindings. Setters, observable callbacks
 * and invalidateAll each put a bit into one dirty mask: 0x1 status bar, 0x2 menu, 0x4 loading
 * flag, 0x8 lesson, 0x10 fragment, 0x20 full invalidation. executeBindings takes and clears that
 * mask under the object lock, runs only the blocks whose mask it meets, then executes every child
 * binding so they pick up models set in the same pass. Lesson-view taps are routed to onItemClick,
 * which calls the lesson.
 */
package city.drill.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.BindingIds;
import city.drill.app.LayoutIds;
import city.drill.app.ViewIds;
import city.drill.app.lesson.program.presenter.BaseAppPresenter;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.core.binding.VisibilityBindings;
import city.drill.app.progress.viewmodel.ShellMenuPresenter;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.click.IndexedClickListener;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public class ShellLessonBinding extends ShellMainBinding implements IndexedClickListener.OnIndexedClickListener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots, one per view mapped by mapBindings; each setIncludes call names the
        // parent slot, the included layout names, the slots their bindings land in and their
        // layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[] {"view_loading"}, new int[] {11}, new int[] {LayoutIds.view_loading});
        sIncludes.setIncludes(1, new String[] {"view_common_statusbar_background", "view_common_overlay_loading"}, new int[] {7, 10}, new int[] {LayoutIds.view_common_statusbar_background, LayoutIds.view_common_overlay_loading});
        sIncludes.setIncludes(2, new String[] {"view_shell_menu"}, new int[] {9}, new int[] {LayoutIds.view_shell_menu});
        sIncludes.setIncludes(3, new String[] {"view_retry_internal"}, new int[] {8}, new int[] {LayoutIds.view_retry_internal});
        // Views that have ids but no binding expressions, mapped to their slots so mapBindings can
        // find them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.lesson, 12);
        sViewsWithIds.put(ViewIds.toolbar_top_left_right_borders, 13);
        sViewsWithIds.put(ViewIds.toolbar_block, 14);
        sViewsWithIds.put(ViewIds.toolbar_bottom, 15);
    }

    @NonNull
    private final SpacerBinding2 loadingBinding2;
    @NonNull
    private final ProgressTextBinding2 shellMenuBinding;
    @NonNull
    private final ButtonRowBinding retryBinding;
    @NonNull
    private final View lessonView;
    /**
     * Both created lazily in the first pass that has a fragment, then reused and re-pointed at the
     * current fragment on each such pass.
     */
    private SecondaryClickListener secondaryListener;
    private PrimaryClickListener primaryListener;
    @NonNull
    private final View.OnClickListener lessonClickListener;
    /**
     * -1 sets every bit, so the binding reads as pending until its first pass.
     */
    private long dirtyFlags = -1;

    public ShellLessonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ShellLessonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 status bar, 1 menu, 2 the lesson's loading flag; the base
        // class receives the mapped views and include bindings in its constructor's order.
        super(bindingComponent, root, 3, (BetterViewAnimator) bindings[3], (BetterViewAnimator) bindings[0], (ConstraintLayout) bindings[1], (DrawerLayout) bindings[2], (ConstraintLayout) bindings[12], (ProgressBinding3) bindings[11], (SingleButtonBinding) bindings[8], (ImageView) bindings[14], (View) bindings[15], (ImageButton) bindings[4], (ImageButton) bindings[5], (View) bindings[13]);
        this.contentAnimator.setTag(null);
        this.overlayAnimator.setTag(null);
        this.rootLayout.setTag(null);
        this.drawerLayout.setTag(null);
        this.loadingBinding2 = (SpacerBinding2) bindings[7];
        setContainedBinding(this.loadingBinding2);
        this.shellMenuBinding = (ProgressTextBinding2) bindings[10];
        setContainedBinding(this.shellMenuBinding);
        this.retryBinding = (ButtonRowBinding) bindings[9];
        setContainedBinding(this.retryBinding);
        this.lessonView = (View) bindings[6];
        this.lessonView.setTag(null);
        this.menuButton.setTag(null);
        this.closeButton.setTag(null);
        setRootTag(root);
        // Built once with index 1 and this binding as the OnIndexedClickListener, so it does not
        // depend on which lesson is current.
        this.lessonClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending for the whole binding, so flushing this one
        // does not leave an include stale.
        if (loadingBinding2.hasPendingBindings()) {
            return true;
        }
        if (menuBinding.hasPendingBindings()) {
            return true;
        }
        if (retryBinding.hasPendingBindings()) {
            return true;
        }
        if (shellMenuBinding.hasPendingBindings()) {
            return true;
        }
        if (loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x20 alone meets 0x2c, 0x28 and 0x30, so every block in
            // executeBindings runs.
            dirtyFlags = 0x20L;
        }
        // Children are invalidated as well, because the parent's own bit does not refresh their
        // views.
        loadingBinding2.invalidateAll();
        menuBinding.invalidateAll();
        retryBinding.invalidateAll();
        shellMenuBinding.invalidateAll();
        loadingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusBar((ProgressBinding3) object, fieldId);
            case 1 :
                return onChangeMenu((SingleButtonBinding) object, fieldId);
            case 2 :
                return onChangeLesson((BooleanObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusBar(ProgressBinding3 StatusBar, int fieldId) {
        // Only the catch-all id counts; other property ids return false and cause no rebind, the
        // same rule as in onChangeMenu and onChangeLesson.
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenu(SingleButtonBinding Menu, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLesson(BooleanObservable Lesson, int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLesson(@Nullable LessonShellViewModel Lesson) {
        this.lesson = Lesson;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable ShellFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LessonShellViewModel Lesson = this.lesson;
        ShellFragment Fragment = this.fragment;
        PrimaryClickListener FragmentMenuClick = null;
        ShellMenuPresenter LessonShellMenu = null;
        BooleanObservable LessonLoading = null;
        SecondaryClickListener FragmentExitClick = null;

        // 0x2c covers the loading flag 0x4, the lesson 0x8 and full invalidation 0x20. Example:
        // the loading observable fires and leaves 0x4; 0x4 & 0x2c is nonzero, so the flag is
        // re-read and visibility updated, but 0x4 & 0x28 is 0, so the menu presenter is not
        // re-read and the children keep their models.
        if ((dirtyFlags & 0x2cL) != 0) {
            if (((dirtyFlags & 0x28L) != 0)) {
                if (Lesson != null) {
                    // read lesson.shellMenu
                    LessonShellMenu = Lesson.getLessonPreferences();
                }
            }
            if (Lesson != null) {
                // read lesson.loading
                LessonLoading = Lesson.getLoadingState();
            }
            // Moves the slot-2 listener to the current loading observable, or clears it when the
            // lesson or its flag is null.
            updateRegistration(2, LessonLoading);
        }
        // 0x30 is fragment 0x10 or full invalidation; with a null fragment both listeners stay
        // null and the buttons' click listeners are cleared below.
        if ((dirtyFlags & 0x30L) != 0) {
            if (Fragment != null) {
                // read Fragment::onExitClicked2
                FragmentExitClick = ((secondaryListener == null) ? (secondaryListener = new SecondaryClickListener()) : (secondaryListener)).setValue(Fragment);
                // read Fragment::onMenuClicked3
                FragmentMenuClick = ((primaryListener == null) ? (primaryListener = new PrimaryClickListener()) : (primaryListener)).setValue(Fragment);
            }
        }
        // Child models change only when the lesson changes or on full invalidation; three includes
        // get the lesson itself, retryBinding the menu presenter read from it.
        if ((dirtyFlags & 0x28L) != 0) {
            this.loadingBinding.setDetail(Lesson);
            this.shellMenuBinding.setViewModel(Lesson);
            this.retryBinding.setViewModel(LessonShellMenu);
            this.menuBinding.setViewModel(Lesson);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // This listener never changes, so it is attached only on full invalidation.
            lessonView.setOnClickListener(lessonClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.lessonView.setVisibility(VisibilityBindings.toVisibility(LessonLoading));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.menuButton.setOnClickListener(FragmentMenuClick);
            this.closeButton.setOnClickListener(FragmentExitClick);
        }
        // Runs last so each child binds with the models handed to it earlier in this same pass.
        executeBindingsOn(loadingBinding2);
        executeBindingsOn(menuBinding);
        executeBindingsOn(retryBinding);
        executeBindingsOn(shellMenuBinding);
        executeBindingsOn(loadingBinding);
    }
    public static class PrimaryClickListener implements View.OnClickListener {
        private ShellFragment value;
        public PrimaryClickListener setValue(ShellFragment value) {
            this.value = value;
            // Returns null for a null fragment so the button gets no listener; otherwise returns
            // this same instance, now pointing at the new fragment.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Calls the fragment stored by the latest setValue; the instance is only handed out
            // while that value is non-null.
            this.value.onMenuClicked(arg0);
        }
    }
    public static class SecondaryClickListener implements View.OnClickListener {
        private ShellFragment value;
        public SecondaryClickListener setValue(ShellFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onExitClicked(arg0);
        }
    }

    /**
     * The position is ignored; a tap does nothing while no lesson is set, otherwise it calls the
     * lesson's loading-view handler.
     */
    @Override
    public final void onItemClick(int position, View view) {
        BaseAppPresenter lessonValue = this.lesson;
        // verifies lesson is not null
        final boolean justLesson = (null != (lessonValue));
        if (justLesson) {
            lessonValue.onLoadingViewClicked2();
        }
    }
}
