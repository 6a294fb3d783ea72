package city.drill.app.lesson.presenter3.request;

import city.drill.app.bus.ActionRequest;

/**
 * Bus request to restore the saved lesson state; answered with true once it is restored.
 */
public class RestoreStateRequest extends ActionRequest<Boolean> {
}
