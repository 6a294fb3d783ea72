package city.drill.app.bus;

import j.c.d0;

/**
 * Sends requests and events through a message bus.
 */
public interface Requester {

    /**
     * Used by ControllerRequests to reach the bus for every send.
     */
    MessageBus getBackend();

    <RESULT> d0<RESULT> request(ActionRequest<RESULT> request);

    <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request);

    void sendEvent(StickyMessage event);
}
