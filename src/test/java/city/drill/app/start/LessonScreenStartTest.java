package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The lesson activities of the words, write and grammar parts start under the manifest's application for a
 * registered device against the learning server, and each shows its lesson screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonScreenStartTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void eachLessonActivityShowsItsLessonScreen() throws Exception {
        LearningServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        LessonScreenRun.onThisMachine(preferences.edit()).commit();
        ApiConfig.init(context);
        String registration = "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            preferences.edit().putString("access_token", new JSONObject(response.body().string()).getString("token"))
                    .putString("appearance_theme_2", "BEIGE").commit();
        }

        List<String> failures = new ArrayList<>();
        for (Class<? extends BaseLessonActivity> type : Arrays.asList(WordsActivity.class, WriteActivity.class, GrammarActivity.class)) {
            try {
                BaseLessonActivity activity = Robolectric.buildActivity(type).setup().get();
                // The presenters' start chains run on RxJava's own threads and clock.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                }
                LessonFragment<?> lesson = activity.getLessonFragment();
                String expected = type.getName().replace(".ui.activity.", ".ui.fragment.").replace("Activity", "Fragment");
                if (lesson == null || !lesson.getClass().getName().equals(expected) || !lesson.isAdded()
                        || lesson.getView() == null || !lesson.getView().isAttachedToWindow()) {
                    failures.add(type.getSimpleName() + ": root fragment " + lesson + " is not a shown " + expected);
                }
                System.out.println(type.getSimpleName() + " shows " + texts(activity.getWindow().getDecorView()));
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(type.getSimpleName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
