/*
 * Abstract data-binding base for a filter row with a check box, a radio button and a label, bound
 * to a BaseItem. setItem forwards to setFilterModel, which a concrete subclass implements to store
 * the item and rebind.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

public abstract class FilterBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final RadioButton radioButton;

  public final TextView label;

  protected BaseItem viewModel;

  protected FilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, CheckBox checkBox, RadioButton radioButton, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.radioButton = radioButton;
    this.label = label;
  }

  /**
   * Implemented by the concrete binding; setItem routes here, so both entry points end in the same
   * rebinding.
   */
  public abstract void setFilterModel(BaseItem viewModel);

  /** The settings screens set the row's item under this name. */
  public void setItem(BaseItem item) {
    setFilterModel(item);
  }
}
