package city.drill.app.item;

import android.view.View;

import city.drill.app.binding.CharSequenceObservable;

import io.reactivex.Flowable;

/**
 * Item with a click listener.
 */
public class ClickableItem extends BaseItem {
    protected Runnable clickListener;

    /**
     * Create an option with the given click listener.
     * @param type of this item
     * @param clickListener is run whenever this item is clicked
     */
    public ClickableItem(ItemType type, Runnable clickListener) {
        super(type);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The listener may be null; then only the state change below happens.
        if (clickListener != null) {
            clickListener.run();
        }
        // The listener runs before the checked state changes, so it still sees the value from
        // before the click.
        super.onClick(v);
    }

    /**
     * Create an option with the given text and click listener.
     * @param type is the item type
     * @param textObservable provides the text of the option
     * @param clickListener is run whenever this item is clicked
     */
    public ClickableItem(ItemType type, CharSequenceObservable textObservable, Runnable clickListener) {
        super(type);
        // The text goes into the subtitle state, not a separate title, and the subscription is
        // disposed with the item.
        addDisposable(textObservable.toFlowable2().subscribe(subtitleState.asConsumer()));
        this.clickListener = clickListener;
    }

    /**
     * Create an option with the given text and click listener.
     * @param type is the item type
     * @param textObservable provides the text of the option
     * @param clickListener is run whenever this item is clicked
     */
    public ClickableItem(ItemType type, Flowable<? extends CharSequence> textObservable, Runnable clickListener) {
        super(type);
        // Same as above, for a plain observable source.
        addDisposable(textObservable.subscribe(subtitleState.asConsumer()));
        this.clickListener = clickListener;
    }
}
