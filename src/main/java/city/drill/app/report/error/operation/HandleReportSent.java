/*
 * Request carrying the ErrorReport of a successfully sent report, posted after SEND_REPORT
 * succeeds, with its Boolean result ignored.
 */
package city.drill.app.report.error.operation;

import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.bus.ActionRequest;

public class HandleReportSent extends ActionRequest<Boolean> {
    final public ErrorReport request;

    public HandleReportSent(ErrorReport request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "HandleReportSent{" +
                "request=" + request +
                '}';
    }
}
