package city.drill.app.ui.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.model.ActionModel;

/**
 * Convenience {@link ItemListAdapter} that works with {@link ViewDataBinding} classes.
 *
 * @param <ITEM_TYPE> The type of the items backing this list.
 * @param <VIEW_MODEL> The {@link ActionModel} for each item.
 * @param <VIEW_BINDING> The {@link ViewDataBinding} class to inflate for each item view.
 */
public abstract class DataBindingListAdapter<ITEM_TYPE, VIEW_MODEL extends ActionModel, VIEW_BINDING extends ViewDataBinding> extends ItemListAdapter<ITEM_TYPE, VIEW_MODEL, DataBindingListAdapter<ITEM_TYPE, VIEW_MODEL, VIEW_BINDING>.BindingHolder> {

    /**
     * Convenience class for view holders based on {@link ViewDataBinding}. Default
     * implementation forwards the binding requests to the adapter itself.
     */
    public final class BindingHolder extends ItemListAdapter.BindingViewHolder<VIEW_BINDING,ITEM_TYPE,VIEW_MODEL> {

        public BindingHolder(final VIEW_BINDING binding) {
            super(binding);
        }

        @Override
        public void bindViews(final ITEM_TYPE item, final VIEW_MODEL viewModel, final VIEW_BINDING binding) {
            DataBindingListAdapter.this.bindItem(item, viewModel, binding, this);
        }
    }

    @Override
    public DataBindingListAdapter<ITEM_TYPE, VIEW_MODEL, VIEW_BINDING>.BindingHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        VIEW_BINDING binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingHolder(binding);
    }

    /**
     * Called by {@link BindingHolder#bindViews(Object, ActionModel, ViewDataBinding)} of the {@link BindingHolder} created by this adapter.
     *
     * @param item The item for this position.
     * @param viewModel The {@link ActionModel} associated with this item.
     * @param binding The inflated {@link ViewDataBinding} to bind data to.
     * @param holder The {@link BindingHolder} this adapter created for this item.
     */
    public abstract void bindItem(final ITEM_TYPE item, final VIEW_MODEL viewModel, final VIEW_BINDING binding, final BindingHolder holder);

}
