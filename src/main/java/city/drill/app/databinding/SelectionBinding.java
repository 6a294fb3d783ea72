/*
 * Abstract data-binding base with no stored views, only two BaseItem variables and a selected flag
 * in protected fields. Subclasses implement the three setters that supply these values.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class SelectionBinding extends ViewDataBinding {
    protected city.drill.app.item.BaseItem mSecondItem;
    protected city.drill.app.item.BaseItem mFirstItem;
    protected boolean mSelected;

    protected SelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setSecondItem(city.drill.app.item.BaseItem SecondItem);
    public abstract void setFirstItem(city.drill.app.item.BaseItem FirstItem);
    public abstract void setSelected(boolean selected);
}
