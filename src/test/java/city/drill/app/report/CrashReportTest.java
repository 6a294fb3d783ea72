/*
 * Opens the crash screen for a device registered on the learning server and checks that its report
 * is uploaded. A log file is produced first, then CrashActivity is built with that file and a
 * trace line, and the test checks that the trace is shown. A description is then entered in the
 * embedded report fragment and sent. The wait for the upload and the zip inspection reuse the
 * static helpers of ReportProblemTest.
 */
package city.drill.app.report;

import static city.drill.app.report.ReportProblemTest.awaitUpload;
import static city.drill.app.report.ReportProblemTest.find;
import static city.drill.app.report.ReportProblemTest.idle;
import static city.drill.app.report.ReportProblemTest.texts;
import static city.drill.app.report.ReportProblemTest.zipEntries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import city.drill.app.report.crash.ui.activity.CrashActivity;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LearningServer;

/**
 * The crash screen, as the uncaught-exception handler opens it for a registered user: it shows the trace, and its
 * report, with the saved log, reaches POST mobile/appErrorReport.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * The server started by registerDevice is stopped after each test.
     */
    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void crashReportReachesServer() throws Exception {
        // Starts the server and registers a device there, so the report has an account to be sent
        // under.
        ReportProblemTest.registerDevice();
        // What the uncaught-exception handler does before the process ends: save the log, open the crash screen.
        File log = f.f.e.a.a.a().f().toBlocking().single().second;
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class,
                CrashActivity.createIntent(log, "java.lang.IllegalStateException: broken", RuntimeEnvironment.getApplication())).setup().get();
        idle(10);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("java.lang.IllegalStateException: broken"));
        // The report fragment is looked up in the fragment manager of the fragment tagged
        // REPORT_PROBLEM_STATE, not in the activity's own manager.
        ReportProblemFragment report = (ReportProblemFragment) activity.getSupportFragmentManager().findFragmentByTag("REPORT_PROBLEM_STATE").getFragmentManager().findFragmentByTag("REPORT_PROBLEM");
        ((EditText) find(report.getView(), EditText.class)).setText("It closed by itself");
        // The looper is idled so that the description change is handled before the confirm click.
        idle(5);
        report.getBinding().confirmButton.performClick();

        Map<String, Object> upload = awaitUpload();
        assertEquals("It closed by itself", upload.get("description"));
        // The crash log passed in the intent appears in the uploaded zip as crash_log.txt.
        assertTrue(zipEntries().contains("crash_log.txt"));
        // After sending, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }
}
