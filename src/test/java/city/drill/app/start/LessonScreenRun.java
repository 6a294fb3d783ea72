package city.drill.app.start;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * A registered device's words lesson screen against the learning server on this machine, with the settings that
 * point the connection check, the speed test and the ip lookup at it too; one run a test class, since the app's part
 * registry takes each part once per process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LessonScreenRun {
    protected SharedPreferences preferences;

    @After
    public void stop() {
        LearningServer.stop();
    }

    protected LessonFragment<?> openLesson() throws Exception {
        LearningServer.start(0);
        String base = LearningServer.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        onThisMachine(preferences.edit()).commit();
        ApiConfig.init(context);
        String registration = "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(base + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            preferences.edit().putString("access_token", new JSONObject(response.body().string()).getString("token"))
                    .putString("appearance_theme_2", "BEIGE").commit();
        }
        LessonFragment<?> lesson = Robolectric.buildActivity(WordsActivity.class).setup().get().getLessonFragment();
        pump(20);
        return lesson;
    }

    /** Points the app's server and the outside addresses it names (connection check, speed test, ip lookup) here. */
    public static SharedPreferences.Editor onThisMachine(SharedPreferences.Editor editor) {
        String base = LearningServer.baseUrl();
        return editor.putString("api_base_url", base).putString("connection_check_url", base)
                .putString("speed_test_url", base + "speedtest/upload.php").putString("ip_lookup_url", base + "json");
    }

    /** Runs the main looper while RxJava's own threads work. */
    protected static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    protected static boolean click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
