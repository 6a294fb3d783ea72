package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageButton;
import android.webkit.WebView;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.start.LessonScreenRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.LearningServer;

/** The part's lesson as a user opens it from the shell's day task and its part picker, against the server stand-in. */
@Config(shadows = ShellLessonRun.DevicePlayer.class)
abstract class ShellLessonRun extends LessonScreenRun {
    private static final Set<Object> READY = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The part's lesson screen last opened, to close it as the system does. */
    static ActivityController<? extends BaseLessonActivity> screen;

    /** Registers the device, opens the shell, picks the part for the shell's own day task and opens the part's screen. */
    static BaseLessonActivity openFromShell(String part, Class<? extends BaseLessonActivity> type) throws Exception {
        registerWithPlayers();
        // The shell's own day task asks for a part in the picker; the picked part's task starts on the server.
        // A part with its own day task (words) is opened by that task, any other through the picker.
        ShellActivity shell = startTask(part, "mood");
        pump(10);
        if (texts(shell.getWindow().getDecorView()).contains("Action shell application selection confirm")) {
            assertTrue(click(shell.getWindow().getDecorView(), "Action shell application selection " + part + " app name"));
            pump(2);
            assertTrue(click(shell.getWindow().getDecorView(), "Action shell application selection confirm"));
        }
        pump(20);
        Intent started = Shadows.shadowOf(shell).getNextStartedActivity();
        assertTrue(LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));
        screen = Robolectric.buildActivity(type, started).setup();
        BaseLessonActivity activity = screen.get();
        pump(20);
        pickCourse(activity, part);
        return activity;
    }

    /**
     * Registers the device, starts no task and opens the part by its MAIN action, through the screens that action
     * opens, until the part's lesson screen takes the course picked on the course page.
     */
    static BaseLessonActivity openByMainAction(String part) throws Exception {
        registerWithPlayers();
        BaseLessonActivity activity = startByMainAction(part);
        pickCourse(activity, part);
        assertTrue(LearningServer.requests().toString(), !LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));
        return activity;
    }

    /** Starts the part's MAIN action in fresh activities, through the screens it opens, until the part's lesson screen. */
    @SuppressWarnings("unchecked")
    static BaseLessonActivity startByMainAction(String part) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = new Intent(context.getPackageName() + "." + part.toUpperCase() + ".MAIN").setPackage(context.getPackageName());
        ActivityController<? extends Activity> started = null;
        while (started == null || !(started.get() instanceof BaseLessonActivity)) {
            started = Robolectric.buildActivity(Class.forName(context.getPackageManager().resolveActivity(next, 0).activityInfo.name)
                    .asSubclass(Activity.class), next).setup();
            next = null;
            for (int i = 0; i < 50 && next == null && !(started.get() instanceof BaseLessonActivity); i++) {
                pump(1);
                next = Shadows.shadowOf(started.get()).getNextStartedActivity();
            }
        }
        screen = (ActivityController<? extends BaseLessonActivity>) started;
        pump(20);
        return screen.get();
    }

    /**
     * The part's screen closed as the system closes it, the part's MAIN action opens a new one in a fresh activity start
     * and its play button (found in the screen by playButton) is pressed once it shows play, until the lesson plays.
     */
    static BaseLessonActivity playOnNewScreen(String part, Function<View, View> playButton) throws Exception {
        screen.pause().stop().destroy();
        pump(10);
        BaseLessonActivity activity = startByMainAction(part);
        View playPause = playButton.apply(activity.getWindow().getDecorView());
        for (int i = 0; i < 100 && !(playPause.isEnabled() && WordsLessonControlsTest.PLAY.equals(playPause.getContentDescription())); i++) {
            pump(1);
        }
        assertEquals(WordsLessonControlsTest.PLAY, playPause.getContentDescription());
        playPause.performClick();
        // The next lesson loads and plays once its new speech engine reports ready.
        for (int i = 0; i < 300 && !WordsLessonControlsTest.PAUSE.equals(playPause.getContentDescription()); i++) {
            pump(1);
        }
        return activity;
    }

    /** Registers the device after the launcher's screens; its media player and text-to-speech play what a lesson gives. */
    static void registerWithPlayers() throws Exception {
        registerAfterLaunch();
        // Robolectric's media player plays only media it is told of: every sound and video here plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Robolectric's text-to-speech knows no language unless told.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
    }

    /** The device has a text-to-speech app and free space, got the server's texts on the launcher's screens and is registered. */
    static void registerAfterLaunch() throws Exception {
        startServer();
        // The lesson's prerequisites check asks for a text-to-speech app and free space.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        launch();
        registerDevice("BEIGE");
    }

    /** Lessons 1 to count of the part's course saved at the server with the device's token, as a run before this one did. */
    static void saveLessons(String token, String part, String course, int count) throws Exception {
        for (int n = 1; n <= count; n++) {
            RequestBody results = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("lessonData",
                    "{\"courseId\":\"" + course + "\",\"lessonNumber\":" + n + "}").build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(LearningServer.baseUrl()
                    + "mobile/" + part + "/saveLessonResults").header("Accept-API", "64").header("Authorization", "token " + token)
                    .post(results).build()).execute()) {
                assertEquals(200, response.code());
            }
        }
    }

    /** Opens the shell and confirms its day task of the first app named that it shows (as its description shows it). */
    static ShellActivity startTask(String... apps) throws Exception {
        ShellActivity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        boolean tapped = false;
        for (int i = 0; i < 100 && !tapped; i++) {
            pump(1);
            for (int a = 0; a < apps.length && !tapped; a++) {
                tapped = click(shell.getWindow().getDecorView(), "Action shell application selection " + apps[a] + " app description");
            }
        }
        assertTrue(texts(shell.getWindow().getDecorView()).toString(), tapped);
        pump(2);
        assertTrue(click(shell.getWindow().getDecorView(), "Action shell task selection confirm"));
        return shell;
    }

    /**
     * With no course chosen yet the part opens the server's course page (in a dialog or on its screen); its link hands
     * the course to the page script bridge.
     */
    static void pickCourse(BaseLessonActivity activity, String part) throws Exception {
        WebView web = find(ShadowDialog.getLatestDialog() == null ? activity.getWindow().getDecorView()
                : ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        String url = selectUnit(web);
        assertTrue(url, url.startsWith(LearningServer.baseUrl() + "web/" + part.toLowerCase() + "/learning/unit/selection"));
        pump(90);
    }

    protected static void pump(int steps) throws InterruptedException {
        // The presenters' chains run on RxJava's own threads and clock; each text-to-speech engine the lesson sets up
        // reports itself ready.
        for (int i = 0; i < steps; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (engine != null && READY.add(engine)) {
                Shadows.shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }
    }

    /** The system speech recognizer the lesson listens with hears the text. */
    static void say(String text) {
        ShadowSpeechRecognizer recognizer = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{1f});
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(results);
    }

    /**
     * Says the answer to the phrase shown once it has waited three seconds for one, until the run is done (the
     * lesson's results sent); gives the screen's last texts.
     */
    static String answerUntil(BaseLessonActivity activity, BooleanSupplier done, Function<List<String>, String> answer)
            throws Exception {
        String last = "";
        int changed = 0;
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // The program posts its block states to the screen quickly at a section's end; the screen takes them in
            // small steps, as a device's main thread does.
            for (int j = 0; j < 10; j++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            List<String> shown = texts(activity.getWindow().getDecorView());
            if (!shown.toString().equals(last)) {
                last = shown.toString();
                changed = i;
            } else if (i - changed == 30 && ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null) {
                say(answer.apply(shown));
            }
        }
        return last;
    }

    /** The lesson's report dialog, once it shows its title. */
    static View report(String title) throws Exception {
        View report = null;
        for (int i = 0; i < 150 && (report == null || !texts(report).toString().contains(title)); i++) {
            pump(1);
            // The results sender first waits for the event store's queue, which takes each of the lesson's saved events
            // through the main thread: it takes them in small steps, as a device's main thread does.
            for (int j = 0; j < 10; j++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            report = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        assertTrue(String.valueOf(report), report != null && texts(report).toString().contains(title));
        return report;
    }

    /**
     * The first lesson's two phrases answered right are passed new phrases, and each section that asked them uploads a
     * result a phrase, the first with their repeats; the report's OK leaves the screen.
     */
    static void closeFirstLessonReport(BaseLessonActivity activity, View report) throws Exception {
        assertTrue(texts(report).toString(), texts(report).toString().contains("passed new phrases (other): 2,"));
        String upload = String.valueOf(LearningServer.uploads().get(0).get("lessonData"));
        assertEquals(upload, 4, upload.split("\"resultCode\"").length - 1);
        // The first section asked each phrase at least twice: its total counts those repeats.
        String repeats = upload.replaceAll("(?s)^.*?\"totalRepetitionsCount\":([0-9.]+).*$", "$1");
        assertTrue(upload, Float.parseFloat(repeats) >= 4);
        assertTrue(click(report, "OK"));
        pump(5);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            pump(1);
        }
    }

    /** The grammar theory's image, once shown, closed as the user closes it. */
    static void closeTheoryImage(BaseLessonActivity activity) throws Exception {
        SubsamplingScaleImageView image = null;
        for (int i = 0; i < 150 && image == null; i++) {
            pump(1);
            image = find(activity.getWindow().getDecorView(), SubsamplingScaleImageView.class);
        }
        assertTrue(find((View) image.getParent(), ImageButton.class).performClick());
    }

    /** A device's media player always has playback parameters; Robolectric's keeps none. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }
}
