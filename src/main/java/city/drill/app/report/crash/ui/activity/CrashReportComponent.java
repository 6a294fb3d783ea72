package city.drill.app.report.crash.ui.activity;

/**
 * Graph of the crash report: hands out the log recorder whose saved log the report attaches.
 */
public interface CrashReportComponent {

    f.f.e.a.a crashLogger();

    interface Factory {
        CrashReportComponent create();
    }
}
