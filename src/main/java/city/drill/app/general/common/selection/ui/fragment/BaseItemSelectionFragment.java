/*
 * Base for dialogs that show a vertical, selectable list. onViewCreated creates the subclass's
 * adapter, preselects getSelectedItem(), attaches the adapter's event bus to the fragment's and
 * installs it on getRecyclerView(). The adapter lives from view setup until disposeAll, which
 * destroys it and clears the field. getSelectedIndex, getItems and setItems all go through it, so
 * they need the view set up first.
 */
package city.drill.app.general.common.selection.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.model.ActionModel;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemSelectionFragment<ITEM_TYPE, VIEW_BINDING extends ViewDataBinding, MODEL extends ActionModel> extends CommonFragmentWithViewBinding<VIEW_BINDING, MODEL> {
    private SelectableWidget<ITEM_TYPE, ?, ?> adapter;

    public BaseItemSelectionFragment(String dialogTag) {
        setDialogTag(dialogTag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view, savedInstanceState);
    }

    private void setupView(View view, Bundle savedInstanceState) {
        adapter = createAdapter();
        // getSelectedItem runs here, so a subclass's model must be ready before the view is
        // created.
        adapter.setSelectedItem(getSelectedItem());

        getEventBus().attach(adapter.getEventBus());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void disposeAll() {
        super.disposeAll();

        // The null check lets disposeAll run twice, or before any view was set up, without
        // touching a destroyed adapter.
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    protected int getSelectedIndex() {
        return adapter.getSelectedIndex();
    }

    protected List<ITEM_TYPE> getItems() {
        // Callers get a read-only view, so the item list changes only through setItems.
        return Collections.unmodifiableList(adapter.getItems());
    }

    public void setItems(List<ITEM_TYPE> items) {
        adapter.replaceItems(items);
    }

    protected abstract SelectableWidget createAdapter();

    protected abstract RecyclerView getRecyclerView();

    protected abstract ITEM_TYPE getSelectedItem();
}
