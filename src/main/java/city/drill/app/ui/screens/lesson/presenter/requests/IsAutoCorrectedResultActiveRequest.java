package city.drill.app.ui.screens.lesson.presenter.requests;

import city.drill.app.bus.ActionRequest;

/**
 * Asks whether the lesson currently shows an automatically corrected recognition result.
 */
public class IsAutoCorrectedResultActiveRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "IsAutoCorrectedResultActiveRequest{}";
    }
}
