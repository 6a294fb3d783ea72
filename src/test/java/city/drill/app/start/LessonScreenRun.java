package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.general.service.mediasession.MediaSessionManagementService;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * A run of the app against the learning server on this machine, with the settings that point the connection check,
 * the speed test and the ip lookup at it too, the device's registration and the views' helpers. openLesson opens a
 * registered device's words lesson screen; one run a test class, since the app's part registry takes each part once
 * per process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LessonScreenRun {
    private static ServiceController<MediaSessionManagementService> session;
    protected SharedPreferences preferences;

    @After
    public void stop() {
        LearningServer.stop();
    }

    protected LessonFragment<?> openLesson() throws Exception {
        preferences = startServer();
        registerDevice("BEIGE");
        LessonFragment<?> lesson = Robolectric.buildActivity(WordsActivity.class).setup().get().getLessonFragment();
        pump(20);
        return lesson;
    }

    /** Starts the learning server unless a test did, points the app at it (onThisMachine) and sets the app's api up. */
    public static SharedPreferences startServer() throws Exception {
        if (LearningServer.baseUrl() == null) {
            LearningServer.start(0);
        }
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        onThisMachine(preferences.edit()).commit();
        ApiConfig.init(context);
        return preferences;
    }

    /** Registers a new device (a Russian speaker learning English) at the server; see registerDevice(String, String). */
    public static String registerDevice(String theme) throws Exception {
        return registerDevice("{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}", theme);
    }

    /** Registers the device at the server and stores its token, and the appearance theme unless null; gives the token. */
    public static String registerDevice(String registration, String theme) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            String token = new JSONObject(response.body().string()).getString("token");
            SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                    .edit().putString("access_token", token);
            if (theme != null) {
                editor.putString("appearance_theme_2", theme);
            }
            editor.commit();
            return token;
        }
    }

    /** The device has a text-to-speech app; the launcher's first screens store the server's texts (the web addresses among them). */
    public static void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        tts.applicationInfo = new ApplicationInfo();
        tts.applicationInfo.packageName = tts.packageName;
        tts.applicationInfo.enabled = true;
        Shadows.shadowOf(context.getPackageManager()).installPackage(tts);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            pump(1);
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        pump(10);
    }

    /**
     * The server's course page in the web view: its link hands the unit to the page script bridge (Robolectric's
     * WebView runs no script, so the call is played here). Gives the page's address.
     */
    public static String selectUnit(WebView web) throws Exception {
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            page = response.body().string();
        }
        Matcher unit = Pattern.compile("selectLearningUnit\\(JSON.stringify\\((.*?)\\)\\)'").matcher(page);
        assertTrue(page, unit.find());
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("CUSTOMSCRIPT");
        Method select = bridge.getClass().getMethod("selectLearningUnit", String.class);
        select.setAccessible(true);
        select.invoke(bridge, unit.group(1).replace("&#39;", "'"));
        return url;
    }

    /** The media session service a part's screen asked the system to start, started as the system starts it. */
    public static void startSession() {
        Intent started;
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MediaSessionManagementService.class.getName()));
        session = Robolectric.buildService(MediaSessionManagementService.class, started).create().startCommand(0, 1);
    }

    /** The headset's play/pause key, as the system hands it to the media session service. */
    public static void headsetKey() {
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    /** A media key (play, pause, play/pause), as the system hands it to the media session service. */
    public static void mediaKey(int keyCode) {
        session.withIntent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))).startCommand(0, 2);
    }

    /** Points the app's server and the outside addresses it names (connection check, speed test, ip lookup) here. */
    public static SharedPreferences.Editor onThisMachine(SharedPreferences.Editor editor) {
        String base = LearningServer.baseUrl();
        return editor.putString("api_base_url", base).putString("connection_check_url", base)
                .putString("speed_test_url", base + "speedtest/upload.php").putString("ip_lookup_url", base + "json");
    }

    /** Records what is thrown on any thread from now on and not caught there. */
    public static List<Throwable> recordThrown() {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        return thrown;
    }

    /** Runs the main looper while RxJava's own threads work. */
    protected static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks the nearest view with a click listener around the shown text, as a tap on its row. */
    protected static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                View target = clickable(row);
                if (target != null) {
                    return target.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view, or the nearest view with a click listener around it, as a finger would. */
    protected static void press(View view) {
        while (clickable(view) == null) {
            view = (View) view.getParent();
        }
        clickable(view).performClick();
    }

    protected static View clickable(View view) {
        return first(view, View::hasOnClickListeners);
    }

    /** The first view that shows a text starting with the text. */
    protected static View find(View view, String text) {
        return first(view, shown -> shown instanceof TextView && ((TextView) shown).getText().toString().startsWith(text));
    }

    protected static <T> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view of the tree under the view, the view itself first, that passes the test. */
    public static View first(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
