/*
 * A sticky message with no fields; toString yields only its name and a pair of empty braces.
 */
package city.drill.app.k0.e.a.a.event;

import city.drill.app.bus.StickyMessage;

public class LoadingViewClickedEvent extends StickyMessage {

    @Override
    public String toString() {
        String str = "";
        str += "LoadingViewClickedEvent" + "{";
        str += "}";
        return str;
    }
}
