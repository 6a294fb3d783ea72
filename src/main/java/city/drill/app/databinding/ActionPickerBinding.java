/*
 * Declares the binding for the action picker layout. The static inflate methods inflate
 * fragment_action_picker and cast the result to this type, which exposes the root ConstraintLayout
 * and the RecyclerView. A concrete subclass decides how the FilterItem given to setViewModel
 * reaches those views.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.radio.FilterItem;

public abstract class ActionPickerBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final RecyclerView itemList;
    /**
     * Storage for the FilterItem that a subclass binds in setViewModel.
     */
    protected FilterItem viewModel;

    protected ActionPickerBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, Space space, RecyclerView itemList) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.itemList = itemList;
    }

    /**
     * Supplies the process-wide default binding component, so callers need no component of their
     * own.
     */
    public static ActionPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionPickerBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (ActionPickerBinding) inflateInternal(inflater, LayoutIds.fragment_action_picker, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(FilterItem viewModel);
}
