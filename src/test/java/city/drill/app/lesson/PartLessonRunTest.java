package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.LearningServer;

/**
 * A lesson of the words, write and grammar parts as a new user runs it from the part's screen: the device got the
 * server's texts on the first screen and is registered; the part loads its settings from the server, offers the
 * server's course page, takes the course picked there, loads its resources and goes on to the next lesson; the words
 * part, opened from the shell's day task, gets that lesson from the shell and shows its first phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class PartLessonRunTest {
    private static final Set<Object> READY = Collections.newSetFromMap(new IdentityHashMap<>());

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void eachPartLoadsItsSettingsAndTheCoursePickedOnTheServersPage() throws Exception {
        LearningServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        LessonScreenRun.onThisMachine(context.getSharedPreferences("app", Context.MODE_PRIVATE).edit()).commit();
        ApiConfig.init(context);
        // The device has a text-to-speech app, which the lesson's prerequisites check asks for, and free space.
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        tts.applicationInfo = new ApplicationInfo();
        tts.applicationInfo.packageName = tts.packageName;
        tts.applicationInfo.enabled = true;
        Shadows.shadowOf(context.getPackageManager()).installPackage(tts);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // The launcher's first screens store the server's texts (the web addresses among them).
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            pump(1);
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        pump(10);
        String registration = "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            context.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("appearance_theme_2", "BEIGE")
                    .putString("access_token", new JSONObject(response.body().string()).getString("token")).commit();
        }
        // The shell's day task of the words part starts the task on the server and opens the part with it.
        ShellActivity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        boolean tapped = false;
        for (int i = 0; i < 100 && !tapped; i++) {
            pump(1);
            tapped = click(shell.getWindow().getDecorView(), "Action shell application selection words app description");
        }
        assertTrue(texts(shell.getWindow().getDecorView()).toString(), tapped);
        pump(2);
        assertTrue(click(shell.getWindow().getDecorView(), "Action shell task selection confirm"));
        pump(20);
        Intent words = Shadows.shadowOf(shell).getNextStartedActivity();
        assertTrue(LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));

        List<String> failures = new ArrayList<>();
        failures.addAll(runPart(words, WordsActivity.class, "words", "Привет"));
        failures.addAll(runPart(new Intent(context, WriteActivity.class), WriteActivity.class, "write", "Writing English"));
        failures.addAll(runPart(new Intent(context, GrammarActivity.class), GrammarActivity.class, "grammar", "English grammar"));
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static List<String> runPart(Intent intent, Class<? extends BaseLessonActivity> type, String part, String course) throws Exception {
        List<String> failures = new ArrayList<>();
        int seen = LearningServer.requests().size();
        try {
            BaseLessonActivity activity = Robolectric.buildActivity(type, intent).setup().get();
            pump(20);
            // With no course chosen yet the part opens the server's course page; its link hands the course to the
            // page script bridge (Robolectric's WebView runs no script, so the call is played here).
            WebView web = find(ShadowDialog.getLatestDialog() == null ? activity.getWindow().getDecorView()
                    : ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            String page;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                page = response.body().string();
            }
            Matcher unit = Pattern.compile("selectLearningUnit\\(JSON.stringify\\((.*?)\\)\\)'").matcher(page);
            assertTrue(page, url.startsWith(LearningServer.baseUrl() + "web/" + part + "/learning/unit/selection") && unit.find());
            Object bridge = Shadows.shadowOf(web).getJavascriptInterface("CUSTOMSCRIPT");
            Method select = bridge.getClass().getMethod("selectLearningUnit", String.class);
            select.setAccessible(true);
            select.invoke(bridge, unit.group(1).replace("&#39;", "'"));
            pump(90);
            // The theme of the words part's next lesson can take longer on a busy machine.
            for (int i = 0; i < 200 && type == WordsActivity.class
                    && !String.join("\n", LearningServer.requests()).contains("soundId=ThemeSound&themeId=101"); i++) {
                pump(1);
            }
            String requests = String.join("\n", LearningServer.requests().subList(seen, LearningServer.requests().size()));
            // The part opened from its shell task asks the shell for the task's next lesson and loads its theme's sounds.
            for (String expected : type == WordsActivity.class ? new String[]{"GET mobile/" + part + "/getGlobalSettings",
                    "GET mobile/" + part + "/learningUnitInfo", "GET mobile/shell/getNextLesson?learningUnitId=" + part + "-en-ru",
                    "taskId=11", "GET mobile/loadSound?soundId=ThemeSound&themeId=101"} : new String[]{"GET mobile/" + part + "/getGlobalSettings",
                    "GET mobile/" + part + "/getUserSettings", "GET mobile/" + part + "/learningUnitInfo", "GET mobile/loadResources"}) {
                if (!requests.contains(expected)) {
                    failures.add(type.getSimpleName() + ": no " + expected + " in\n" + requests);
                }
            }
            List<String> shown = texts(activity.getWindow().getDecorView());
            if (!shown.contains(course)) {
                failures.add(type.getSimpleName() + " shows " + shown);
            } else if (type == WordsActivity.class) {
                // A wrong answer is questioned; told it is wrong, the lesson shows and plays the right one.
                say("goodbye");
                for (int i = 0; i < 100 && !shown.contains("Question is answer correct"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Question is answer correct") || !shown.contains("goodbye")) {
                    failures.add("the wrong answer shows " + shown);
                }
                pump(10);
                say("no");
                for (int i = 0; i < 100 && shown.contains("Question is answer correct"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (shown.contains("Question is answer correct") || !shown.contains("Hello")) {
                    failures.add("the refused answer shows " + shown);
                }
                // The right answer is taken and the lesson goes on to its second phrase.
                pump(50);
                say("Hello");
                for (int i = 0; i < 150 && !shown.contains("Спасибо"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Спасибо")) {
                    failures.add("no second phrase in " + shown);
                }
                // The second right answer is taken too and the lesson goes round its phrases again.
                pump(50);
                say("Thank you");
                for (int i = 0; i < 150 && !shown.contains("Привет"); i++) {
                    pump(1);
                    shown = texts(activity.getWindow().getDecorView());
                }
                if (!shown.contains("Привет")) {
                    failures.add("no next round in " + shown);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failures.add(type.getSimpleName() + ": " + e);
        }
        return failures;
    }

    private static void pump(int steps) throws InterruptedException {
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
    private static void say(String text) {
        ShadowSpeechRecognizer recognizer = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{1f});
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnEndOfSpeech();
        recognizer.triggerOnResults(results);
    }

    /** Clicks the nearest view with a click listener around the shown text, as a tap on its row. */
    private static boolean click(View view, String text) {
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

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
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
