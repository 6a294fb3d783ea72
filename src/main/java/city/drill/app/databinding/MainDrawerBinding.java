/*
 * Base binding for a drawer screen with two BetterViewAnimator panels, a ConstraintLayout content
 * area, a DrawerLayout, a bottom layout, a top spacer and two included bindings for toolbar
 * progress and navigation. Each kept view is exposed under two field names. The ListenFragment
 * model is held for subclasses that implement setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class MainDrawerBinding extends ViewDataBinding {
    protected MainDrawerBinding(final Object undefined, final View view, final int localFieldCount,
            final BetterViewAnimator content1, final BetterViewAnimator content2,
            final View view14, final View view13, final ConstraintLayout coordinatorLayout,
            final DrawerLayout rightDrawer, final View view3, final Space space,
            final ConstraintLayout view4, final ProgressBinding3 toolbarProgress,
            final View view2, final Space topSpace, final ButtonBinding mainMenuNavigation,
            final Guideline contentEndGuideline, final View i2t) {
        super(undefined, view, localFieldCount);
        this.content1 = content1;
        this.content2 = content2;
        this.coordinatorLayout = coordinatorLayout;
        this.rightDrawer = rightDrawer;
        this.view4 = view4;
        this.toolbarBinding = toolbarProgress;
        // Registering the included binding as contained routes its rebind requests through this
        // binding. The call passes the field, so it must follow the assignment above it.
        setContainedBinding(this.toolbarBinding);
        this.topSpace = topSpace;
        this.navBinding = mainMenuNavigation;
        setContainedBinding(this.navBinding);
        // The same views under the names the reader layouts' bindings read them by.
        this.leftPanel = content1;
        this.rightPanel = content2;
        this.contentLayout = coordinatorLayout;
        this.drawer = rightDrawer;
        this.bottomBar = view4;
        this.spacer = topSpace;
        // loadingView and retryView are the same included binding objects as toolbarBinding and
        // navBinding, not separate bindings, so they need no registration of their own.
        this.loadingView = toolbarProgress;
        this.retryView = mainMenuNavigation;
    }

    public final BetterViewAnimator leftPanel, rightPanel;
    public final ConstraintLayout contentLayout, bottomBar;
    public final DrawerLayout drawer;
    public final Space spacer;
    public final ProgressBinding3 loadingView;
    public final ButtonBinding retryView;
    protected ListenFragment viewModel;
    public final BetterViewAnimator content1;
    public final BetterViewAnimator content2;
    public final ConstraintLayout coordinatorLayout;
    public final DrawerLayout rightDrawer;
    public final ConstraintLayout view4;
    public final ProgressBinding3 toolbarBinding;
    public final Space topSpace;
    public final ButtonBinding navBinding;

    public abstract void setViewModel(ListenFragment model);

}
