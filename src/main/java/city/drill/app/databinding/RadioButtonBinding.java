/*
 * Abstract binding base for a layout with one RadioButton, kept as a public field, and a BaseItem
 * view model field; no setter is declared at this level.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

public abstract class RadioButtonBinding extends ViewDataBinding {

    public final RadioButton radioButton;

    protected BaseItem viewModel;

    protected RadioButtonBinding(Object component, View root, int localFieldCount, RadioButton radioButton) {
        super(component, root, localFieldCount);
        this.radioButton = radioButton;
    }

}
