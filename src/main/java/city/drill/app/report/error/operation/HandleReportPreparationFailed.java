/*
 * Request with no fields, posted when report preparation fails; its Boolean result is ignored.
 */
package city.drill.app.report.error.operation;

import city.drill.app.bus.ActionRequest;

public class HandleReportPreparationFailed extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "HandleReportPreparationFailed{" +
                "}";
    }
}
