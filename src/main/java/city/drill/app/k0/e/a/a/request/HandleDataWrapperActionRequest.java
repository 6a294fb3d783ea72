package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.ResultUtils;

/**
 * An action request answered with a Boolean whose only payload is a ResultUtils.ActionType,
 * printed by toString.
 */
public class HandleDataWrapperActionRequest
        extends ActionRequest<Boolean> {

    public final ResultUtils.ActionType actionType;

    public HandleDataWrapperActionRequest(ResultUtils.ActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "HandleDataWrapperActionRequest{" +
               "actionType=" + actionType +
               '}';
    }
}
