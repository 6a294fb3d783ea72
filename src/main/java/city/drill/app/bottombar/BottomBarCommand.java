/*
 * Defines a bottom-bar button whose visibility and enabled state follow the given streams, plus
 * the slot it asks to occupy.
 */
package city.drill.app.bottombar;

import city.drill.app.binding.IntObservable;
import city.drill.app.item.ExpandableTextItem;

import io.reactivex.Flowable;

public class BottomBarCommand extends ExpandableTextItem {
    /**
     * Shared placeholder with no icon that is hidden and disabled; the presenter fills unused
     * slots with this one instance and compares it by identity.
     */
    public static BottomBarCommand EMPTY = new BottomBarCommand(0, Flowable.just(""), Flowable.just(Boolean.FALSE),
            Position.ANY, Flowable.just(Boolean.FALSE));

    public enum Position {
        /**
         * The presenter places a command at the slot given by index; ANY uses -1, so it never
         * forces a slot.
         */
        ANY(-1), LEFT(0), MIDDLE(1), RIGHT(2);

        public final int index;
        Position(int index) {
            this.index = index;
        }
    }

    public final Position position;

    public BottomBarCommand(int icon, Flowable<? extends CharSequence> label, Flowable<Boolean> visible,
                  Position position,
                  Flowable<Boolean> enabled) {
        super(label, icon, null, null);
        new IntObservable();

        addDisposable(visible.subscribe(this.visibleState.asConsumer()));
        this.position = position;
        addDisposable(enabled.subscribe(this.enabledState.asConsumer()));
    }
}
