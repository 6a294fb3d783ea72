package city.drill.app.selection.ui;

/**
 * A radio row of a tagged selection group that stands for one item; rows of the same tag check
 * and uncheck each other through the selection events.
 */
public class SelectableItem<ITEM_TYPE> extends RadioItem<ITEM_TYPE> {

    public SelectableItem(String modelName, ITEM_TYPE item) {
        super(modelName, item);
    }
}
