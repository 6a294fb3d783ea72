package city.drill.app.lesson.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import city.drill.app.R;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.databinding.DrawerBinding;
import city.drill.app.lesson.main.data.api.learning.LearningDifficulty;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.MemoryStrength;

import city.drill.app.part.AppPart;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.words.main.ui.activity.WordsActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The words lesson screen's side menu as a registered user opens it once a course is picked: the lesson settings
 * change and are stored, the learning program is sent, the tariffs open from "training payment" and a purchase ends in
 * the unpaid message, a problem report reaches the server, the course page opens again to pick a course, the top
 * items show their icons, and a fresh start of the screen holds the settings changed.
 */
public class LessonMenuTest extends LessonScreenRun {

    private ActivityController<WordsActivity> screen;
    private WordsActivity activity;

    /** One run as a user (the app's part registry takes each part once per process, so one test). */
    @Test
    public void settingsTariffsAndReportWorkFromTheWordsMenu() throws Exception {
        openWordsWithCourse();
        settingsAreStored();
        tariffsShowOnceAndABuyEndsUnpaid();
        reportReachesServer();
        courseIsPickedAgain();
        // The menu's top items show their icons next to their text.
        View helpRow = (View) find(menu(), "Menu help").getParent();
        assertNotNull(((ImageView) helpRow.findViewById(R.id.lesson_menu_top_item_icon)).getDrawable());
        tap(menu(), "Menu help");
        assertTrue(texts(activity.getSupportFragmentManager().findFragmentByTag("HELP").getView()).contains("Action words help main"));
        settingsStayAfterAFreshStart();
    }

    /** The words screen closed and opened anew holds both slow pronunciation and the learning program saved before. */
    private void settingsStayAfterAFreshStart() throws Exception {
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(WordsActivity.class).setup();
        activity = screen.get();
        pump(20);
        LearningSettings current = currentSettings();
        assertTrue(current.userSettings.slowPronunciationEnabled);
        assertEquals(LearningDifficulty.FAST, current.userSettings.learningModeSettings.learningDifficulty);
        assertEquals(MemoryStrength.STRONG, current.userSettings.learningModeSettings.memoryStrength);
    }

    /** The settings the words screen holds, as its own request gives them. */
    private LearningSettings currentSettings() throws InterruptedException {
        LearningSettings[] current = new LearningSettings[1];
        activity.getLessonFragment().getViewModel().request(new GetCurrentGlobalSettings<LearningSettings>()).subscribe(s -> current[0] = s);
        pump(5);
        return current[0];
    }

    private void courseIsPickedAgain() throws Exception {
        tap(menu(), "Menu select course");
        pump(10);
        int seen = LearningServer.requests().size();
        pickCourse(find(activity.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT").getView(), WebView.class));
        assertTrue(LearningServer.requests().subList(seen, LearningServer.requests().size()).contains("GET mobile/words/learningUnitInfo?learningUnitId=words-en-ru"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WEB_FRAGMENT") == null);
    }

    private void settingsAreStored() throws Exception {
        File stored = LessonFiles.getGlobalSettingsFile(AppPart.WORDS, activity);
        long before = stored.lastModified();
        tap(menu(), "Menu settings");
        View settings = activity.getSupportFragmentManager().findFragmentByTag("LESSON_SETTINGS_TAG").getView();
        tap(settings, "Menu settings slow pronunciation enabled");
        tap(settings, "Menu settings suggestion type word");
        pump(10);
        LearningSettings current = currentSettings();
        assertTrue(current.userSettings.slowPronunciationEnabled);
        assertEquals(SuggestionMode.OPERATIONAL_SUGGESTION, current.userSettings.helpType);
        assertTrue(stored.lastModified() > before);

        // The learning program (difficulty, memory strength) is the user's setting at the server; it is sent alone, and
        // the server keeps the user's other settings.
        tap(menu(), "Menu speak learning program");
        View mode = activity.getSupportFragmentManager().findFragmentByTag("LEARNING_MODE_SETTINGS").getView();
        tap(mode, "Action words settings learning difficulty fast description");
        tap(mode, "Action words settings memory strength strong description");
        tap(mode, "Action common save");
        pump(20);
        assertTrue(LearningServer.requests().contains("POST mobile/words/updateUserSettings"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(LearningServer.baseUrl() + "mobile/words/getUserSettings")
                .header("Accept-API", "64").header("Authorization", "token " + preferences.getString("access_token", null)).build()).execute()) {
            String sent = response.body().string();
            assertTrue(sent, sent.contains("FAST") && sent.contains("STRONG") && sent.contains("\"lessonType\":\"REGULAR\"")
                    && sent.contains("\"lessonLength\":600") && sent.contains("\"slowPronunciationEnabled\""));
        }
    }

    private void tariffsShowOnceAndABuyEndsUnpaid() throws Exception {
        tap(menu(), "Menu common training payment");
        pump(20);
        assertTrue(LearningServer.requests().contains("GET mobile/shell/tariffs"));
        View tariffs = activity.getSupportFragmentManager().findFragmentByTag("TARIFF_SELECTION").getView();
        List<String> shown = texts(tariffs);
        for (String tariff : new String[]{"Month\n", "10 lessons\n"}) {
            assertEquals(shown.toString(), 1, shown.stream().filter(text -> text.startsWith(tariff)).count());
        }
        tap(tariffs, "Month");
        tap(tariffs, "Action tariff selection confirm");
        pump(20);
        assertTrue(texts(dialog("MessageDialog")).contains("Error status google play billing not available"));
        tap(dialog("MessageDialog"), "OK");
    }

    private void reportReachesServer() throws Exception {
        tap(menu(), "Menu report problem");
        tap(menu(), "Menu error program");
        pump(10);
        ReportProblemFragment report = (ReportProblemFragment) activity.getSupportFragmentManager().findFragmentByTag("REPORT_PROBLEM");
        assertTrue(texts(report.getView()).containsAll(List.of("Record audio", "Send report")));
        ((EditText) find(report.getView(), EditText.class)).setText("The word was not heard");
        // The typed text reaches the report once the field's 100 ms pause has passed on the main clock.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        report.getBinding().confirmButton.performClick();
        for (int i = 0; i < 100 && LearningServer.uploads().isEmpty(); i++) {
            pump(1);
        }
        Map<String, Object> upload = LearningServer.uploads().get(0);
        assertEquals("mobile/appErrorReport", upload.get("route"));
        assertEquals("The word was not heard", upload.get("description"));
        pump(5);
        // The lesson screen shows the outcome in its text line.
        assertTrue(find(activity.getWindow().getDecorView(), "Error report sent") != null);
    }

    /** The device is registered and has a speech engine; the words part opens and takes the course on the server's page. */
    private void openWordsWithCourse() throws Exception {
        preferences = startServer();
        launch();
        registerDevice(null);
        // The store offers a subscription and a product.
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"monthly\",\"type\":\"subs\",\"title\":\"Month (App)\",\"price_amount_micros\":499000000,\"price_currency_code\":\"RUB\"}"));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"lessons10\",\"type\":\"inapp\",\"title\":\"10 lessons (App)\",\"price_amount_micros\":199000000,\"price_currency_code\":\"RUB\"}"));
        screen = Robolectric.buildActivity(WordsActivity.class).setup();
        activity = screen.get();
        pump(20);
        pickCourse(find(activity.getWindow().getDecorView(), WebView.class));
    }

    /** The server's course page: its link hands the course to the page script bridge (Robolectric's WebView runs no script). */
    private static void pickCourse(WebView web) throws Exception {
        selectUnit(web);
        pump(60);
    }

    @Override
    public void stop() {
        BillingClient.TEST_SKU_DETAILS.clear();
        super.stop();
    }

    private View menu() {
        return ((DrawerBinding) activity.getLessonFragment().getBinding()).drawerLayout;
    }

    private View dialog(String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getClass().getSimpleName().contains(type)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Taps the view that shows the text, or the clickable view next to it, as a finger would. */
    private static void tap(View root, String text) throws InterruptedException {
        press(find(root, text));
        pump(10);
    }
}
