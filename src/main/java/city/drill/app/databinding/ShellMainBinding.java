/*
 * Abstract base for the lesson shell screen: it holds the content and overlay animators, root and
 * content constraint layouts, a drawer layout, two included-layout bindings and the menu and close
 * buttons, plus bindable lesson and fragment fields that concrete subclasses fill through
 * setLesson and setFragment. ShellLessonBinding extends it and drives these views from those two
 * fields in executeBindings. The constructor stores its fields and registers both includes as
 * child bindings.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class ShellMainBinding extends ViewDataBinding {
    @NonNull
    public final BetterViewAnimator contentAnimator;
    @NonNull
    public final BetterViewAnimator overlayAnimator;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ProgressBinding3 loadingBinding;
    @NonNull
    public final SingleButtonBinding menuBinding;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ImageButton closeButton;
    /**
     * Protected so subclasses read it during binding; ShellLessonBinding reads lesson in
     * executeBindings and onItemClick, and fragment to build the button click listeners.
     */
    @Bindable
    protected LessonShellViewModel lesson;

    @Bindable
    protected ShellFragment fragment;

    protected ShellMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BetterViewAnimator contentAnimator,
        BetterViewAnimator overlayAnimator,
        ConstraintLayout rootLayout,
        DrawerLayout drawerLayout,
        ConstraintLayout contentLayout,
        ProgressBinding3 loadingBinding,
        SingleButtonBinding menuBinding, ImageView toolbarBlock,
        View toolbarBottom, ImageButton menuButton,
        ImageButton closeButton, View toolbarBordersTopLeftRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAnimator = contentAnimator;
        this.overlayAnimator = overlayAnimator;
        this.rootLayout = rootLayout;
        this.drawerLayout = drawerLayout;
        this.contentLayout = contentLayout;
        this.loadingBinding = loadingBinding;
        // Registers the loading include as a child, so its rebind requests are forwarded to this
        // binding and run in this binding's pass; menuBinding is registered the same way.
        setContainedBinding(this.loadingBinding);
        this.menuBinding = menuBinding;
        setContainedBinding(this.menuBinding);
        this.menuButton = menuButton;
        this.closeButton = closeButton;
    }

    public abstract void setLesson(@Nullable LessonShellViewModel lesson);

    public abstract void setFragment(@Nullable
    ShellFragment fragment);
}
