/*
 * Field-less request whose answer type is left to the type argument.
 */
package city.drill.app.action.model.lesson.flow.condition;

import city.drill.app.bus.ActionRequest;

public class GenericRequest<T> extends ActionRequest<T> {
}
