/*
 * Abstract binding for a RecyclerView list with an empty-state text view, tied to a
 * ScheduleEditBasePresenter through setItemModel; the constructor only forwards the standard
 * arguments to ViewDataBinding and stores the two views.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.shellapp.schedule.edit.presenter.ScheduleEditBasePresenter;

public abstract class ListBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;
    @Bindable
    protected ScheduleEditBasePresenter itemModel;

    protected ListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public abstract void setItemModel(@Nullable
    ScheduleEditBasePresenter itemModel);
}
