/*
 * A field-free request with a Boolean result and the inherited toString.
 */
package city.drill.app.action.request;

import city.drill.app.bus.ActionRequest;

public class ClearStackRequest extends ActionRequest<Boolean> {}
