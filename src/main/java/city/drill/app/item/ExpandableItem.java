package city.drill.app.item;

import city.drill.app.binding.CharSequenceObservable;

/**
 * Item that toggles its expanded (checked) state on every click.
 */
public class ExpandableItem extends ClickableItem {

    public ExpandableItem(CharSequenceObservable textObservable, Runnable clickableRunnable) {
        // Clicking flips the checked state, which here stands for expanded.
        super(ItemType.EXPANDABLE, textObservable, clickableRunnable);
    }
}
