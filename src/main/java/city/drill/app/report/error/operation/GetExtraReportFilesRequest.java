/*
 * Request whose result is a list of files, carrying the ErrorReport in learningUnit;
 * ReportErrorViewModel copies that list and appends its recordings before preparation.
 */
package city.drill.app.report.error.operation;

import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.bus.ActionRequest;

import java.io.File;
import java.util.List;

public class GetExtraReportFilesRequest extends ActionRequest<List<File>> {

    public final ErrorReport learningUnit;

    public GetExtraReportFilesRequest(ErrorReport learningUnit) {
        this.learningUnit = learningUnit;
    }

    @Override
    public String toString() {
        return "GetExtraReportFilesRequest{" +
                "learningUnit=" + learningUnit +
                '}';
    }
}
