/*
 * Carries no fields: a Boolean-typed ActionRequest whose toString prints only the class name.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

public class IsScreenActiveRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "IsScreenActiveRequest{" +
                '}';
    }
}
