/*
 * Abstract binding for the login fragment layout. The constructor stores the view animator under
 * two field names and keeps the toolbar's nested binding. The static inflate methods build an
 * instance from LayoutIds.fragment_login.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.auth.ui.viewmodel.LoginViewModel;
import city.drill.app.ui.widget.misc.BetterViewAnimator;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  public final BetterViewAnimator animator;
  /** The same animator under the name LoginBinding reads it by. */
  public final BetterViewAnimator contentAnimator;

  public final ProgressBinding3 toolbar;

  protected LoginViewModel mModel;

  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BetterViewAnimator animator, LinearLayout loader, ProgressBinding3 toolbar,
      LinearLayout view_login) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animator = animator;
    this.contentAnimator = animator;
    this.toolbar = toolbar;
    // Registering the toolbar as a contained binding routes its rebind requests through this
    // binding, so both are refreshed together.
    setContainedBinding(this.toolbar);
  }

  public abstract void setModel(LoginViewModel model);

  /**
   * Uses DataBindingUtil's default component. attachToRoot has the usual LayoutInflater meaning.
   */
  public static FragmentLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding registered for that layout id,
    // typed as FragmentLoginBinding.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_login, root, attachToRoot, component);
  }
}
