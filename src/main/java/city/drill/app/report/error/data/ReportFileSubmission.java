/*
 * Pairs the output file of a report with its ErrorReport; ReportErrorViewModel reads both fields
 * when a send fails, and toString prints the short class name with each field.
 */
package city.drill.app.report.error.data;

import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.util.ClassNames;

import java.io.File;

public class ReportFileSubmission {
    final public File file;
    final public ErrorReport reportRequest;

    public ReportFileSubmission(File output, ErrorReport reportRequest) {
        this.file = output;
        this.reportRequest = reportRequest;
    }

    @Override
    public String toString() {
        return ClassNames.shortName(ReportFileSubmission.class) + "{" +
                "file=" + file +
                ", reportRequest=" + reportRequest +
                '}';
    }
}
