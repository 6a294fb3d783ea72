/*
 * Abstract binding for a layout with a list and an action button, both exposed as public fields;
 * subclasses implement setData to take a LoginTypePresenter, and mData is the protected field of
 * that type available to them.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.registration.login.presenter.LoginTypePresenter;

public abstract class RecyclerButtonBinding extends ViewDataBinding {

    protected LoginTypePresenter mData;

    public final RecyclerView recyclerView;

    public final Button actionButton;

    public abstract void setData(LoginTypePresenter value);

    protected RecyclerButtonBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, View divider, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
    }

}
