package city.drill.app.bus;

import io.reactivex.Single;

/**
 * Sends requests and events through a message bus.
 */
public interface Requester {

    /**
     * Used by ControllerRequests to reach the bus for every send.
     */
    MessageBus getBackend();

    <RESULT> Single<RESULT> request(ActionRequest<RESULT> request);

    <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request);

    void sendEvent(StickyMessage event);
}
