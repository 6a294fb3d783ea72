package city.drill.app.k0.e.a.a.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.model.util.DataStatus;

/**
 * An action request answered with a Boolean that carries an error message and a DataStatus. Both
 * are stored as given, and toString prints them.
 */
public class HandleDataStatusRequest extends ActionRequest<Boolean> {
    public final String errorMessage;
    public final DataStatus dataStatus;

    public HandleDataStatusRequest(String errorMessage, DataStatus dataStatus) {
        this.errorMessage = errorMessage;
        this.dataStatus = dataStatus;
    }

    @Override
    public String toString() {
        return "HandleDataStatusRequest{" +
               "errorMessage='" + errorMessage + '\'' +
               ", dataStatus=" + dataStatus +
               '}';
    }
}
