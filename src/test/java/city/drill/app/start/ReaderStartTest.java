package city.drill.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Method;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import server.LearningServer;

/**
 * The reader of a registered device opens the server's book catalogue, takes the book the
 * page hands it (Robolectric's WebView runs no script, so the page's CUSTOMSCRIPT.selectLearningUnit call is played) and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStartTest {

    /** The part's screen the last run opened. */
    static Activity activity;

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void readerPlaysTheBookChosenInTheCatalogue() throws Exception {
        boolean shown = playFirstPhrase();
        List<String> requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/listen/getBookMarkup?learningUnitId=book-en-ru&episodeNumber=1"));
        assertTrue(String.join("\n", requests), requests.stream().anyMatch(r -> r.startsWith("GET mobile/listen/loadMedia?")
                && r.endsWith("contentType=NATIVE")));
        assertTrue(LessonScreenRun.texts(activity.getWindow().getDecorView()).toString(), shown);
        // "Know" among the reader's commands offers the phrase's words; the chosen "cat" joins the learned words.
        ((ReaderActivity) activity).getReaderFragment().getEventBus().send(new ShowMoreCommands()).subscribe();
        pump(5);
        PartMenuRun.tap(top().getView(), "Know");
        pump(10);
        PartMenuRun.tap(top().getView(), "Action select known words word info: cat, кот");
        PartMenuRun.tap(top().getView(), "OK");
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .getString("access_token", null);
        String learned = "";
        for (int i = 0; i < 100 && !learned.contains("cat"); i++) {
            pump(1);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(LearningServer.baseUrl()
                    + "mobile/listen/getLearnedWordsDictionary?foreignLanguage=en&nativeLanguage=ru").header("Accept-API", "64")
                    .header("Authorization", "token " + token).build()).execute()) {
                learned = response.body().string();
            }
        }
        assertTrue(learned, LearningServer.requests().contains("POST mobile/listen/addLearnedWordsToDictionary?foreignLanguage=en&nativeLanguage=ru")
                && learned.contains("\"cat\""));
        assertVoiceHelpDone();
    }

    /** The command ("Know", "Word") ended in the ordinary pause of a finished voice help, not in a program error's. */
    static void assertVoiceHelpDone() throws Exception {
        for (int i = 0; i < 100 && !FirebaseAnalytics.EVENTS.toString().matches("(?s).*LN_PAUSE Bundle\\[\\{item_id=(VOICE_HELP_DONE|PROGRAM_ERROR).*"); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(FirebaseAnalytics.EVENTS.toString(), FirebaseAnalytics.EVENTS.toString().contains("LN_PAUSE Bundle[{item_id=VOICE_HELP_DONE}]"));
    }

    /**
     * The reader plays the book chosen in the catalogue until its first phrase is shown in both languages while
     * the session plays; tells whether it was.
     */
    static boolean playFirstPhrase() throws Exception {
        return playFirstPhrase(chooseFromCatalogue(ReaderActivity.class, "LISTEN"));
    }

    /** As playFirstPhrase, on the part's screen that the given requests chose the book on. */
    static boolean playFirstPhrase(List<String> requests) throws Exception {
        assertTrue(String.join("\n", requests), requests.contains("GET mobile/listen/getGlobalSettings"));
        assertChosen(requests, "GET web/books/learning/unit/selection?token=");
        // The screen asked the system to start the media session service; it is started as the system would.
        LessonScreenRun.startSession();
        pump(5);
        // Play loads the book's next lesson: its markup and the chapter's audio in both languages.
        LessonPresenter<?, ?> state = ((ReaderActivity) activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        // The same press starts the loaded lesson: its first phrase's chunk audio plays through the session (its
        // state PLAYING) while the screen shows the phrase's text in the book's language and its translation.
        boolean shown = false;
        for (int i = 0; i < 600 && !shown; i++) {
            pump(1);
            List<String> texts = LessonScreenRun.texts(activity.getWindow().getDecorView());
            PlaybackStateCompat session = MediaControllerCompat.getMediaController(activity).getPlaybackState();
            shown = !state.paused.getValue() && texts.contains("The cat sat by the door.") && texts.contains("Кот сидел у двери.")
                    && session != null && session.getState() == PlaybackStateCompat.STATE_PLAYING;
            playAgainIfIdle(state, i);
        }
        return shown;
    }

    /** Every 150 steps in which nothing plays though the lesson waits for input, the user presses play again. */
    static void playAgainIfIdle(LessonPresenter<?, ?> state, int step) {
        if (step % 150 == 149 && state.paused.getValue() && state.interactionAvailable.getValue()) {
            state.onPlayPauseClicked2(null);
        }
    }

    static Fragment top() {
        List<Fragment> fragments = ((ReaderActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** After the catalogue page, the chosen unit's language resources are loaded: the unit reached the presenter. */
    static void assertChosen(List<String> requests, String page) {
        int shown = -1;
        for (int i = 0; i < requests.size(); i++) {
            shown = shown < 0 && requests.get(i).startsWith(page) ? i : shown;
        }
        assertTrue(String.join("\n", requests), shown >= 0
                && requests.subList(shown, requests.size()).contains("GET mobile/loadResources?language=ru"));
    }

    /**
     * A new device passes the registration screen (which loads the server's texts) and is registered, and starts the
     * part's task on the shell's main screen; the part's screen then opens its catalogue page, whose first unit is
     * chosen. Gives the requests the server saw.
     */
    static List<String> chooseFromCatalogue(Class<? extends Activity> type, String part) throws Exception {
        register();
        // The part's lessons belong to the day's task of the part, started on the shell's main screen.
        LessonShellViewModel shell = ((ShellFragment) Robolectric.buildActivity(ShellActivity.class).setup().get()
                .getRootFragment()).getPresenter();
        for (int i = 0; i < 100 && !shell.getLessonState().blockingFirst().isPresent(); i++) {
            pump(1);
        }
        for (ScheduleTask task : shell.getLessonState().blockingFirst().get().tasks) {
            if (task.applicationId.name().equals(part)) {
                shell.startTask(task).subscribe();
            }
        }
        pump(20);
        return choose(type);
    }

    /**
     * A new device is registered, starts no task and opens the part by its MAIN action, through the screens that action
     * opens, to the part's screen; its catalogue page's first unit is chosen. Gives the requests the server saw.
     */
    static List<String> chooseByMainAction(Class<? extends Activity> type, String part) throws Exception {
        register();
        Context context = RuntimeEnvironment.getApplication();
        Intent next = new Intent(context.getPackageName() + "." + part + ".MAIN").setPackage(context.getPackageName());
        String shown;
        while (!(shown = context.getPackageManager().resolveActivity(next, 0).activityInfo.name).equals(type.getName())) {
            Activity screen = Robolectric.buildActivity(Class.forName(shown).asSubclass(Activity.class), next).setup().get();
            next = null;
            for (int i = 0; i < 50 && next == null; i++) {
                pump(1);
                next = Shadows.shadowOf(screen).getNextStartedActivity();
            }
        }
        return choose(type);
    }

    /** A new device passes the registration screen (which loads the server's texts) and is registered. */
    static void register() throws Exception {
        LessonScreenRun.startServer();
        // The device has room for the lesson's downloads.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        Robolectric.buildActivity(RegistrationSetupActivity.class).setup();
        pump(10);
        LessonScreenRun.registerDevice("BEIGE");
    }

    /** The part's screen opens its catalogue page, whose first unit is chosen. Gives the requests the server saw. */
    static List<String> choose(Class<? extends Activity> type) throws Exception {
        activity = Robolectric.buildActivity(type).setup().get();
        pump(30);
        WebView web = find(activity.getWindow().getDecorView());
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(Shadows.shadowOf(web).getLastLoadedUrl()).build()).execute()) {
            page = response.body().string();
        }
        Matcher call = Pattern.compile("CUSTOMSCRIPT\\.selectLearningUnit\\('(.*?)'\\)").matcher(page);
        assertTrue(page, call.find());
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("CUSTOMSCRIPT");
        Method select = bridge.getClass().getDeclaredMethod("selectLearningUnit", String.class);
        select.setAccessible(true);
        select.invoke(bridge, call.group(1).replace("\\'", "'").replace("&quot;", "\"").replace("&amp;", "&"));
        pump(30);
        // The picked unit keeps the screen open (a device ends a finished activity).
        assertFalse(activity.isFinishing());
        return LearningServer.requests();
    }

    /** The presenters' chains run on RxJava's own threads and clock. */
    static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static WebView find(View view) {
        return (WebView) LessonScreenRun.first(view, shown -> shown instanceof WebView);
    }
}
