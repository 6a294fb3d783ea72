package city.drill.app.core.session.request.account.commands;

import city.drill.app.bus.ActionRequest;

/**
 * Asks the lesson presenter to let the user select a course; the answer says whether one was selected.
 */
public class SelectCourseRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "SelectCourseRequest{}";
    }
}
