/*
 * Holds the extra files and the ErrorReport of a prepared report; ReportErrorViewModel takes
 * reportErrorRequest from it, as the first of a Pair, to load the send stage. toString prints the
 * short class name with both fields.
 */
package city.drill.app.report.error.data;

import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.util.ClassNames;

import java.io.File;
import java.util.List;

public class ReportSubmission {
    final public List<File> extraReportFiles;
    final public ErrorReport reportErrorRequest;

    public ReportSubmission(List<File> extraReportFiles, ErrorReport reportErrorRequest) {
        this.extraReportFiles = extraReportFiles;
        this.reportErrorRequest = reportErrorRequest;
    }

    @Override
    public String toString() {
        return ClassNames.shortName(ReportSubmission.class) + "{" +
                "extraReportFiles=" + extraReportFiles +
                ", reportErrorRequest=" + reportErrorRequest +
                '}';
    }
}
