/*
 * Abstract binding for a drawer screen: two view animators, a root constraint layout, the drawer
 * layout, a frame container and three included layouts with their own bindings, all driven by one
 * LessonPresenter2 toolbar model passed in through setToolbarModel. The constructor stores each
 * view and, right after storing each included binding, registers it as a child with
 * setContainedBinding.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class DrawerBinding extends ViewDataBinding {
    @NonNull
    public final BetterViewAnimator contentAnimator;
    @NonNull
    public final BetterViewAnimator overlayAnimator;
    @NonNull
    public final ContentStubBinding toolbarBinding;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ProgressBinding3 statusBarBinding;
    @NonNull
    public final SingleButtonBinding menuBinding;
    /**
     * Protected and bindable so the concrete subclass can read it while binding; it may be null.
     */
    @Bindable
    protected LessonPresenter2 toolbarModel;

    protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BetterViewAnimator contentAnimator,
        BetterViewAnimator overlayAnimator,
        ContentStubBinding toolbarBinding,
        ConstraintLayout rootLayout,
        DrawerLayout drawerLayout,
        FrameLayout frameContainer,
        ProgressBinding3 statusBarBinding,
        SingleButtonBinding menuBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentAnimator = contentAnimator;
        this.overlayAnimator = overlayAnimator;
        this.toolbarBinding = toolbarBinding;
        // Registers the include as a child, so its rebind requests are forwarded to this binding
        // and run in this binding's pass; the same is done for the status bar and menu includes
        // below.
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = rootLayout;
        this.drawerLayout = drawerLayout;
        this.frameContainer = frameContainer;
        this.statusBarBinding = statusBarBinding;
        setContainedBinding(this.statusBarBinding);
        this.menuBinding = menuBinding;
        setContainedBinding(this.menuBinding);
    }

    public abstract void setToolbarModel(@Nullable
    LessonPresenter2 toolbarModel);
}
