/*
 * Abstract data-binding base for a screen with a coordinator layout, a RecyclerView and an action
 * button, bound to a BaseLanguageSelection. The subclass constructor stores the views once, and
 * the model arrives through setToolbarModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.languageselection.BaseLanguageSelection;

public abstract class SearchToolbarBinding extends ViewDataBinding {
  public final CoordinatorLayout coordinator;

  public final RecyclerView list;

  public final Button actionButton;

  protected BaseLanguageSelection viewModel;

  protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, RecyclerView list, View view, Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.list = list;
    this.actionButton = actionButton;
  }

  /**
   * Concrete subclasses store the selection in viewModel and request a rebind.
   */
  public abstract void setToolbarModel(BaseLanguageSelection viewModel);
}
