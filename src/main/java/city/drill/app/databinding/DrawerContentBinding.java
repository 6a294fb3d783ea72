/*
 * Base binding for a layout with two view animators, a constraint layout, a drawer and three
 * included layouts. The constructor stores the views, links each included binding to this one, and
 * exposes four of the views a second time under other field names. Subclasses apply a
 * RegistrationSetupPresenter through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class DrawerContentBinding extends ViewDataBinding {
  @NonNull
  public final BetterViewAnimator contentAnimator;

  @NonNull
  public final BetterViewAnimator progressAnimator;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LessonSceneBinding toolbarInclude;

  @NonNull
  public final ProgressBinding3 loadingInclude;

  @NonNull
  public final ButtonBinding navigationInclude;

  @Bindable
  protected RegistrationSetupPresenter viewModel;

  /**
   * These aliases are assigned from the same constructor parameters as their counterparts, so each
   * one refers to the very same object and needs no separate update.
   */
  public final BetterViewAnimator contentLayout, statusLayout;
  public final ConstraintLayout overlayLayout;
  public final DrawerLayout subtitlesInclude;

  protected DrawerContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BetterViewAnimator contentAnimator, BetterViewAnimator progressAnimator,
      ConstraintLayout rootLayout, DrawerLayout drawerLayout, LessonSceneBinding toolbarInclude,
      ProgressBinding3 loadingInclude, ButtonBinding navigationInclude) {
    // _localFieldCount tells the superclass how many observable fields a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAnimator = contentAnimator;
    this.progressAnimator = progressAnimator;
    this.rootLayout = rootLayout;
    this.drawerLayout = drawerLayout;
    this.toolbarInclude = toolbarInclude;
    // setContainedBinding links each included binding to this one, so a rebind request from the
    // child is routed through this parent binding.
    setContainedBinding(this.toolbarInclude);
    this.loadingInclude = loadingInclude;
    setContainedBinding(this.loadingInclude);
    this.navigationInclude = navigationInclude;
    setContainedBinding(this.navigationInclude);
    // The same views under the names LessonScreenBinding reads them by.
    this.contentLayout = contentAnimator;
    this.statusLayout = progressAnimator;
    this.overlayLayout = rootLayout;
    this.subtitlesInclude = drawerLayout;
  }

  public abstract void setViewModel(@Nullable RegistrationSetupPresenter viewModel);
}
