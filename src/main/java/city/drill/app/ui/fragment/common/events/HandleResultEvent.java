/*
 * Sticky bus message that carries one result of the type parameter; toString embeds the result's
 * own string form, or null.
 */
package city.drill.app.ui.fragment.common.events;

import city.drill.app.bus.StickyMessage;

public class HandleResultEvent<T> extends StickyMessage {
    public final T result;

    public HandleResultEvent(T result) {

        this.result = result;
    }

    @Override
    public String toString() {
        return "HandleResultEvent{" +
                "result=" + result +
                "}";
    }
}
