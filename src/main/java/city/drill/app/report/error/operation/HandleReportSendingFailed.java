/*
 * Request carrying the file and description of a report that failed to send, taken from a
 * ReportFileSubmission; ReportErrorViewModel ignores its Boolean result.
 */
package city.drill.app.report.error.operation;

import city.drill.app.bus.ActionRequest;

import java.io.File;

public class HandleReportSendingFailed extends ActionRequest<Boolean> {
    final public File file;
    final public String description;

    public HandleReportSendingFailed(File output, String description) {
        this.file = output;
        this.description = description;
    }

    @Override
    public String toString() {
        return "HandleReportSendingFailed{" +
                "file=" + file +
                ", description='" + description + '\'' +
                '}';
    }
}
