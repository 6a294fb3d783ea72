/*
 * A sticky bus message carrying one immutable flag, set once in the constructor, that says whether
 * the headset is connected; toString prints that flag.
 */
package city.drill.app.k0.l.e.a.a.events;

import city.drill.app.bus.StickyMessage;

public class HeadsetConnectedStateChanged extends StickyMessage {

    /**
     * Was headset connected.
     */
    public final boolean connected;

    /**
     * @param connected Was headset connected.
     */
    public HeadsetConnectedStateChanged(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String toString() {
        return "HeadsetConnectedStateChanged{" +
                "connected=" + connected +
                "}";
    }
}
