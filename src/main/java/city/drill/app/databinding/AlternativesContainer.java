/*
 * Declares the binding contract for a layout with one RecyclerView. The view is fixed at
 * construction, and a concrete subclass supplies setViewModel, which takes a
 * LearningProgramSettingsItem; the protected mViewModel field is available to hold it.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.settings.items.LearningProgramSettingsItem;

public abstract class AlternativesContainer extends ViewDataBinding {
  public final RecyclerView recyclerView2;

  protected LearningProgramSettingsItem mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes the observable registration slots a
   * subclass can use from it.
   */
  protected AlternativesContainer(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView2 = recyclerView2;
  }

  public abstract void setViewModel(LearningProgramSettingsItem viewModel);
}
