package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.speech.SpeechRecognizer;
import android.view.View;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import server.LearningServer;

/**
 * A recogniser network error in the words lesson, opened from the shell's day task: with the network up the lesson
 * runs its connection check help (the check pings the stand-in, finds the connection and resumes the lesson, which
 * takes the next answer); with the network down it tells the no-internet failure, in one dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonNetworkErrorTest extends ShellLessonRun {

    @Test
    public void aNetworkErrorChecksTheConnectionAndWithoutNetworkTellsNoInternet() throws Exception {
        deviceWithGoogleRecognition();
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 300 && !texts(root).contains("Привет"); i++) {
            pump(1);
        }
        pump(20);
        int asked = LearningServer.requests().size();
        Intent listening = listening();
        networkError();
        // The check help's dialog pings the stand-in (connection_check_url), finds the connection and closes.
        for (int i = 0; i < 150 && !LearningServer.requests().subList(asked, LearningServer.requests().size()).contains("GET "); i++) {
            pump(1);
        }
        assertTrue(LearningServer.requests().subList(asked, LearningServer.requests().size()).contains("GET "));
        // The check found the connection: the lesson resumes, listens again and takes the answer.
        for (int i = 0; i < 150 && listening() == listening; i++) {
            pump(1);
        }
        pump(20);
        say("Hello");
        for (int i = 0; i < 150 && !texts(root).contains("Спасибо"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Спасибо"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        pump(20);
        networkError();
        for (int i = 0; i < 150 && !dialogTexts().contains("Lesson error recognition failure no internet"); i++) {
            pump(1);
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Lesson error recognition failure no internet"));
        pump(20);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> texts(d.getWindow().getDecorView()).contains("Lesson error recognition failure no internet")).count());
    }

    /** The microphone is allowed, and Google's recognition app (which the lesson checks after an error) is installed with it. */
    private static void deviceWithGoogleRecognition() {
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PackageInfo google = new PackageInfo();
        google.packageName = "com.google.android.googlequicksearchbox";
        google.versionCode = 300207030;
        google.requestedPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
        google.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        google.applicationInfo = new ApplicationInfo();
        google.applicationInfo.packageName = google.packageName;
        google.applicationInfo.enabled = true;
        Shadows.shadowOf(application.getPackageManager()).installPackage(google);
        PermissionInfo microphone = new PermissionInfo();
        microphone.name = Manifest.permission.RECORD_AUDIO;
        microphone.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        Shadows.shadowOf(application.getPackageManager()).addPermissionInfo(microphone);
    }

    private static void networkError() {
        Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
    }

    private static Intent listening() {
        return Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
    }

    private static List<String> dialogTexts() {
        return ShadowDialog.getLatestDialog() == null ? List.of() : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
