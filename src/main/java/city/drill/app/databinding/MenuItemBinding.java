/*
 * Abstract base for bindings that show one BaseItem; both lesson menu bindings give each sub-item
 * row its item through setItem.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

public abstract class MenuItemBinding extends ViewDataBinding
{
    protected BaseItem item;
    
    protected MenuItemBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }
    
    public abstract void setItem(final BaseItem item);
}
