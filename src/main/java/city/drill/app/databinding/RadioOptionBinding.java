/*
 * Abstract binding base for a row with a radio button, icon and label, bound to an
 * ExpandableUnitItemPresenter through an abstract setter that a concrete subclass implements; it
 * defines no inflate helper of its own.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RadioOptionBinding extends ViewDataBinding {
    public final android.widget.RadioButton radioButton;
    public final android.widget.ImageView icon;
    public final android.widget.TextView label;
    protected city.drill.app.selection.ExpandableUnitItemPresenter viewModel;

    protected RadioOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton radioButton
        , android.widget.ImageView icon
        , android.widget.TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.icon = icon;
        this.label = label;
    }
    public abstract void setViewModel(city.drill.app.selection.ExpandableUnitItemPresenter viewModel);
}
