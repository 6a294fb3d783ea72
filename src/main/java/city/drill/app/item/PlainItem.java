package city.drill.app.item;

import io.reactivex.Flowable;

/**
 * Display just plain option text that the user can click.
 */
public class PlainItem extends ClickableItem {

    public PlainItem(Flowable<? extends CharSequence> textObservable, Runnable clickListener) {
        // Plain items have no checked toggle on click; only the listener runs.
        super(ItemType.PLAIN, textObservable, clickListener);
    }
}
