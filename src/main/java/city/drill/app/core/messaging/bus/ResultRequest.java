package city.drill.app.core.messaging.bus;

import city.drill.app.bus.ActionRequest;

/**
 * A bus request whose answer is a result of type RESULT.
 *
 * @param <RESULT> asynchronous result type of the request
 */
public abstract class ResultRequest<RESULT> extends ActionRequest<RESULT> {
}
