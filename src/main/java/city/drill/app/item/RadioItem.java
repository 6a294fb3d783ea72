/*
 * Radio item: a click runs the listener and then sets checked to true, and a click never clears
 * it.
 */
package city.drill.app.item;

import city.drill.app.binding.CharSequenceObservable;

/**
 * Display a selectable menu item.
 */
public class RadioItem extends ClickableItem {

    public RadioItem(CharSequenceObservable textObservable, Runnable clickableRunnable) {
        super(ItemType.RADIO, textObservable, clickableRunnable);
    }
}
