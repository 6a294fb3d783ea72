package city.drill.app.item;

/**
 * Item whose checked state toggles on every click.
 */
public class CheckboxItem extends ClickableItem {

    public CheckboxItem(Runnable clickableRunnable) {
        // This item has no text source, so its subtitle stays empty.
        super(ItemType.CHECKBOX, clickableRunnable);
    }
}
