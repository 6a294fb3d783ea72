package city.drill.app.domain.actions.menu.binding;

import city.drill.app.item.BaseItem;

/**
 * A row of a settings menu that reports its clicks and changes back to the screen's view model;
 * the reader settings screen binds its option rows to these.
 */
public class CallbackListener extends BaseItem {

    public CallbackListener(ItemType type) {
        super(type);
    }
}
