/*
 * Static helpers that log each outgoing request or event under the caller's class name and then
 * hand it to the caller's message bus. They differ in what happens to the bus reply: it is
 * returned to the caller, dropped, or not expected at all.
 */
package city.drill.app.bus;

import city.drill.app.util.ClassNames;

import io.reactivex.Single;

public final class ControllerRequests {

    public static Single requestAction(Requester controller, ActionRequest request) {
        timber.log.Timber.tag(ClassNames.nameOf(controller)).d("requestAction() called with: request = %s", ClassNames.nameOf(request));
        return controller.getBackend().sendSingle(request);
    }

    public static void requestActionIgnoreResult(Requester controller, ActionRequest request) {
        timber.log.Timber.tag(ClassNames.nameOf(controller)).d("requestActionIgnoreResult() called with: request = %s", ClassNames.nameOf(request));
        // ignoreElement drops the reply value, and the same bus binds the resulting Completable,
        // so the caller keeps no handle to it.
        controller.getBackend().bindCompletableQuietly(controller.getBackend().sendSingle(request).ignoreElement());
    }

    public static void sendEvent(Requester controller, StickyMessage event) {
        timber.log.Timber.tag(ClassNames.nameOf(controller)).d("sendEvent() called with: event = %s", ClassNames.nameOf(event));
        controller.getBackend().send(event);
    }
}
