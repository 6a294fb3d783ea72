/*
 * List adapter that keeps a set of selected items on top of ItemListAdapter. Items are matched by
 * equals and hashCode, and the selection is wiped whenever the item list is replaced.
 */
package city.drill.app.general.common.ui.widget;

import city.drill.app.model.ActionModel;
import city.drill.app.ui.widget.ItemListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectionAdapter<ITEM_TYPE, VM extends ActionModel, VH extends ItemListAdapter.BaseViewHolder<ITEM_TYPE, VM>>
        extends ItemListAdapter<ITEM_TYPE, VM, VH> {

    /**
     * Selecting the same item twice leaves one entry; removing an item that is not selected does
     * nothing.
     */
    Set<ITEM_TYPE> selectedItems = new HashSet<>();

    @Override
    public void replaceItems(List<ITEM_TYPE> newItems) {
        super.replaceItems(newItems);
        // Cleared after the swap so no selection carries over from the old list, even for items
        // equal to new ones.
        selectedItems.clear();
    }

    public void select(ITEM_TYPE item) {
        selectedItems.add(item);
    }

    public Set<ITEM_TYPE> getSelected() {
        // Returns the live set, so changes made by the caller alter the selection.
        return selectedItems;
    }

    public void deselect(ITEM_TYPE item) {
        selectedItems.remove(item);
    }

}
