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
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.start.LessonScreenRun;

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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.LearningServer;

/** The part's lesson as a user opens it from the shell's day task and its part picker, against the server stand-in. */
abstract class ShellLessonRun {
    private static final Set<Object> READY = Collections.newSetFromMap(new IdentityHashMap<>());

    @After
    public void stop() {
        LearningServer.stop();
    }

    /** Registers the device, opens the shell, picks the part for the shell's own day task and opens the part's screen. */
    static BaseLessonActivity openFromShell(String part, Class<? extends BaseLessonActivity> type) throws Exception {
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
        // The words part has its own day task; the shell's own day task asks for a part in the picker. The task starts
        // on the server.
        // Robolectric's text-to-speech knows no language unless told.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        ShellActivity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        String task = part.equals("words") ? part : "mood";
        boolean tapped = false;
        for (int i = 0; i < 100 && !tapped; i++) {
            pump(1);
            tapped = click(shell.getWindow().getDecorView(), "Action shell application selection " + task + " app description");
        }
        assertTrue(texts(shell.getWindow().getDecorView()).toString(), tapped);
        pump(2);
        assertTrue(click(shell.getWindow().getDecorView(), "Action shell task selection confirm"));
        pump(10);
        if (!task.equals(part)) {
            assertTrue(click(shell.getWindow().getDecorView(), "Action shell application selection " + part + " app name"));
            pump(2);
            assertTrue(click(shell.getWindow().getDecorView(), "Action shell application selection confirm"));
        }
        pump(20);
        Intent started = Shadows.shadowOf(shell).getNextStartedActivity();
        assertTrue(LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));
        BaseLessonActivity activity = Robolectric.buildActivity(type, started).setup().get();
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
        assertTrue(page, url.startsWith(LearningServer.baseUrl() + "web/" + part.toLowerCase() + "/learning/unit/selection") && unit.find());
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("CUSTOMSCRIPT");
        Method select = bridge.getClass().getMethod("selectLearningUnit", String.class);
        select.setAccessible(true);
        select.invoke(bridge, unit.group(1).replace("&#39;", "'"));
        pump(90);
        return activity;
    }

    static void pump(int steps) throws InterruptedException {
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

    /** Clicks the nearest view with a click listener around the shown text, as a tap on its row. */
    static boolean click(View view, String text) {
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

    static View clickable(View view) {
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

    static <T> T find(View view, Class<T> type) {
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

    static List<String> texts(View view) {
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
