package city.drill.app.bottombar;

import city.drill.app.binding.IntObservable;
import city.drill.app.item.ExpandableTextItem;

import j.c.i_2;

public class BottomBarCommand extends ExpandableTextItem {
    /**
     * Shared placeholder for free slots. CommandBarPresenter compares against it by identity, so
     * other empty instances would not count as free.
     */
    public static BottomBarCommand EMPTY = new BottomBarCommand(0, i_2.P0(""), i_2.P0(Boolean.FALSE),
            Position.ANY, i_2.P0(Boolean.FALSE));

    public enum Position {
        /**
         * index is the slot number in CommandBarPresenter.slots. ANY uses -1, so placeAtIndex
         * leaves it movable.
         */
        ANY(-1), LEFT(0), MIDDLE(1), RIGHT(2);

        public final int index;
        Position(int index) {
            this.index = index;
        }
    }

    public final Position position;

    public BottomBarCommand(int icon, i_2<? extends CharSequence> label, i_2<Boolean> visible,
                  Position position,
                  i_2<Boolean> enabled) {
        super(label, icon, null, null);
        new IntObservable();

        addDisposable(visible.y1(this.visibleState.asConsumer()));
        this.position = position;
        addDisposable(enabled.y1(this.enabledState.asConsumer()));
    }
}
