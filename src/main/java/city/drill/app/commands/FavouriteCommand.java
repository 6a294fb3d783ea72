/*
 * List item for a command group that the user can mark or unmark. The two click handlers set
 * checkedState and log an analytics event. A subscription made in the constructor keeps
 * favouriteState equal to the negation of checkedState.
 */
package city.drill.app.commands;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.item.ExpandableTextItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.util.r2.Analytics;

public class FavouriteCommand extends ExpandableTextItem  {
    public BooleanObservable favouriteState = new BooleanObservable(false);
    /** The command's text (kept in subtitleState) under the name the title sort order reads. */
    public final city.drill.app.binding.CharSequenceObservable title = subtitleState;

    /**
     * The group id this item stands for; it appears in the analytics labels and is returned by
     * getCommand.
     */
    MessageType command;

    public FavouriteCommand(String tag, MessageType command,
                            io.reactivex.Flowable<? extends CharSequence> label,
                            int emblem, MessageType key, Runnable onClick) {
        super(label, emblem, MessageAccessor.getAudio(key).f(), onClick);
        this.setModelName(tag);
        this.command = command;
        bindActions();
    }

    public MessageType getCommand() {
        return this.command;
    }

    @SuppressWarnings("unused")
    public void onAddToFavourite(View view) {
        Analytics.trackScreenEvent(
            EventCategory.USER_INTERACTION,
            EventAction.BUTTON_CLICK,
            String.format(getModelName() + ".Commands.AddToFavourite: %s", command)
        );

        this.checkedState.setValue(Boolean.TRUE);
    }

    @SuppressWarnings("unused")
    public void onRemoveFromFavourite(View view) {
        Analytics.trackScreenEvent(
            EventCategory.USER_INTERACTION,
            EventAction.BUTTON_CLICK,
            String.format(getModelName() + ".Commands.RemoveFromFavourites: %s", command)
        );

        this.checkedState.setValue(Boolean.FALSE);
    }

    void bindActions() {
        // favouriteState already exists here, because field initializers run after super() and
        // before the rest of the constructor.
        this.addDisposable(
                this.checkedState.observe()
                        .map(checked -> !checked)
                        .subscribe(favouriteState.asConsumer())
        );
    }
}
