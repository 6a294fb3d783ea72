/*
 * Declares the binding for one action picker item. inflate creates the item_action_picker layout
 * with the default binding component and casts it to this type. A concrete subclass binds the
 * BaseItem given to setViewModel.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.item.BaseItem;

public abstract class ItemActionPickerBinding extends ViewDataBinding {

    /**
     * Holds the BaseItem a subclass receives in setViewModel.
     */
    protected BaseItem mViewModel;

    protected ItemActionPickerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ItemActionPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemActionPickerBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ItemActionPickerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_action_picker, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(BaseItem viewModel);
}
