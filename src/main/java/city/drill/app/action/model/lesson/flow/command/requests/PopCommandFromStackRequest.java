/*
 * Parameterless request answered with a Boolean; it carries no data, so toString is a constant.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;

public class PopCommandFromStackRequest extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "PopCommandFromStackRequest{" +
                '}';
    }
}
