/*
 * Reports a problem from the shell menu for a device registered on the learning server. The test
 * finds and clicks the menu item and checks that sending without a description asks for one. It
 * then types a description, records a voice note by toggling the cancel button, and sends. It
 * checks the uploaded fields, the zip entries and the confirmation text. Its static helpers (idle,
 * find, texts, awaitUpload, zipEntries) are also used by CrashReportTest.
 */
package city.drill.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.start.LessonScreenRun;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * Reporting a problem from the shell's menu, as a registered user against the learning server: a description is
 * asked for, a voice note recorded, and the report reaches POST mobile/appErrorReport.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemTest {

    @Before
    public void register() throws Exception {
        registerDevice();
    }

    /** The learning server started, the app pointed at it, and a device registered there. */
    static void registerDevice() throws Exception {
        // The learning server is started and the app pointed at it before the device is
        // registered.
        LessonScreenRun.startServer();
        LessonScreenRun.registerDevice("BEIGE");
    }

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void reportFromShellMenuReachesServer() throws Exception {
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        View item = null;
        // Polls up to 100 rounds of 100 ms for the menu item's text to appear in the window.
        for (int i = 0; i < 100 && item == null; i++) {
            idle(1);
            item = find(activity.getWindow().getDecorView(), "Menu report problem");
        }
        // The match is usually a text view inside the menu row, so parents are climbed until the
        // first clickable one, which receives the click.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle(10);
        ShellFragment shell = (ShellFragment) activity.getRootFragment();
        ReportProblemFragment report = (ReportProblemFragment) shell.getFragmentManager().findFragmentByTag("REPORT_PROBLEM");
        assertTrue(texts(report.getView()).containsAll(List.of("Record audio", "Send report")));

        // Sending without a description asks for one.
        report.getBinding().confirmButton.performClick();
        idle(10);
        // The prompt dialog is identified by its tag, which embeds the text of the field that is
        // missing.
        assertNotNull(report.getFragmentManager().findFragmentByTag("NOTIFICATION_MESSAGE.Action common please specify: Problem description"));

        ((EditText) find(report.getView(), EditText.class)).setText("The lesson did not start");
        // In this state the cancel button starts recording; the second click below stops it.
        report.getBinding().cancelButton.performClick();
        idle(5);
        assertTrue(report.getViewModel().isRecording.getValue());
        // What the microphone gave while recording.
        try (FileOutputStream voice = new FileOutputStream(shell.getPresenter().getStorage().recordedFiles.get(0))) {
            // Three bytes are written into the first recorded file so that a non-empty audio file
            // exists to be zipped.
            voice.write(new byte[]{1, 2, 3});
        }
        report.getBinding().cancelButton.performClick();
        idle(5);
        report.getBinding().confirmButton.performClick();

        Map<String, Object> upload = awaitUpload();
        assertEquals("The lesson did not start", upload.get("description"));
        // A report sent from the menu is uploaded with type PROGRAM.
        assertEquals("PROGRAM", upload.get("type"));
        // The zip carries the description, device info, the recorded audio and the crash log.
        assertTrue(zipEntries().containsAll(List.of("description.txt", "info.txt", "audioreport0.amr", "crash_log.txt")));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Error report sent"));
    }

    /**
     * Waits up to 100 idle steps (about 10 s) for any upload to arrive, then idles 5 more steps so
     * the app can handle the reply. It then returns the first upload after checking its route and
     * that a file part is named with the report_ prefix.
     */
    static Map<String, Object> awaitUpload() throws InterruptedException {
        for (int i = 0; i < 100 && LearningServer.uploads().isEmpty(); i++) {
            idle(1);
        }
        idle(5);
        Map<String, Object> upload = LearningServer.uploads().get(0);
        assertEquals("mobile/appErrorReport", upload.get("route"));
        assertTrue(upload.get("parts").toString().contains("fileName=report_"));
        return upload;
    }

    /** The entries of the report's zip file, left in the report directory. */
    static List<String> zipEntries() throws Exception {
        // The report directory is filtered to .zip files and the first one listFiles returns is
        // read; with none there, zips[0] throws.
        File[] zips = LessonFiles.getReportDir(RuntimeEnvironment.getApplication()).listFiles((dir, name) -> name.endsWith(".zip"));
        try (ZipFile zip = new ZipFile(zips[0])) {
            List<String> names = new ArrayList<>();
            Collections.list(zip.entries()).forEach(entry -> names.add(entry.getName()));
            return names;
        }
    }

    /**
     * Each step sleeps 100 ms in real time for background threads, then moves the main looper 100
     * ms.
     */
    static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A Class argument matches any view of that type; any other value matches a TextView whose
     * text equals it exactly.
     */
    static View find(View view, Object textOrType) {
        return LessonScreenRun.first(view, shown -> textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(shown)
                : shown instanceof TextView && textOrType.equals(((TextView) shown).getText().toString()));
    }

    /**
     * Collects texts depth first: a view's own text comes before its children's, and children are
     * visited in index order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
