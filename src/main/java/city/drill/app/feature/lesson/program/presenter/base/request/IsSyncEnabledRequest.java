package city.drill.app.feature.lesson.program.presenter.base.request;

import city.drill.app.bus.ActionRequest;

/**
 * Asks whether the lesson's progress is synchronized with the server (the app runs inside the
 * shell with an account).
 */
public class IsSyncEnabledRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "IsSyncEnabledRequest{}";
    }
}
