/*
 * Abstract binding for a layout holding one RecyclerView; subclasses implement setItem to take a
 * UnitListPresenter.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.selection.UnitListPresenter;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    public final RecyclerView recyclerView3;
    /** The same list under the name RecyclerViewBinding2 reads it by. */
    public final RecyclerView recyclerView;

    public abstract void setItem(UnitListPresenter value);

    protected RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        // Both fields hold the same RecyclerView instance, so either name can be used.
        this.recyclerView3 = recyclerView;
        this.recyclerView = recyclerView;
    }

}
