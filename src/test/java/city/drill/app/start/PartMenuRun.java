package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * A part screen's side menu as a registered user taps it: the tariffs, the report dialog, and the commands list the
 * screen opens on "more commands". One run a test class (the part registry takes each part once per process).
 */
public abstract class PartMenuRun extends LessonScreenRun {
    protected CommonContentRootActivity activity;

    @After
    public void clearStore() {
        BillingClient.TEST_SKU_DETAILS.clear();
    }

    protected void open(Class<? extends CommonContentRootActivity> type) throws Exception {
        preferences = startServer();
        registerDevice("BEIGE");
        // The store offers the server's three tariffs: two subscriptions and one product.
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"monthly\",\"type\":\"subs\",\"title\":\"Month (App)\",\"price_amount_micros\":499000000,\"price_currency_code\":\"RUB\"}"));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"yearly\",\"type\":\"subs\",\"title\":\"Year (App)\",\"price_amount_micros\":3999000000,\"price_currency_code\":\"RUB\"}"));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"lessons10\",\"type\":\"inapp\",\"title\":\"10 lessons (App)\",\"price_amount_micros\":199000000,\"price_currency_code\":\"RUB\"}"));
        activity = Robolectric.buildActivity(type).setup().get();
        pump(30);
    }

    /** The menu's training payment lists each tariff once; buying one ends in the app's unpaid message. */
    protected void buyFromTariffs() throws Exception {
        tap(root(), "Menu common training payment");
        pump(30);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("GET mobile/shell/tariffs"));
        View tariffs = activity.getSupportFragmentManager().findFragmentByTag("TARIFF_SELECTION").getView();
        List<String> shown = texts(tariffs);
        for (String tariff : new String[]{"Month\n", "Year\n", "10 lessons\n"}) {
            assertEquals(shown.toString(), 1, shown.stream().filter(text -> text.startsWith(tariff)).count());
        }
        tap(tariffs, "Year\n");
        tap(tariffs, "Action tariff selection confirm");
        pump(30);
        View dialog = top().getView();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Error status google play billing not available"));
        assertFalse(LearningServer.requests().contains("POST mobile/shell/verifyPurchase"));
        tap(dialog, "OK");
        activity.onBackPressed();
        pump(5);
    }

    /** The report dialog, opened by the menu's path to it, sends the typed description to the server. */
    protected void report(String... path) throws Exception {
        for (String item : path) {
            tap(root(), item);
            pump(10);
        }
        ReportProblemFragment report = (ReportProblemFragment) top();
        assertTrue(texts(report.getView()).containsAll(List.of("Record audio", "Send report")));
        find(report.getView(), EditText.class).setText("The film did not start");
        pump(3);
        report.getBinding().confirmButton.performClick();
        for (int i = 0; i < 100 && LearningServer.uploads().isEmpty(); i++) {
            pump(1);
        }
        assertEquals("mobile/appErrorReport", LearningServer.uploads().get(0).get("route"));
        assertEquals("The film did not start", LearningServer.uploads().get(0).get("description"));
        pump(10);
        // The screen's message (on books, under the book choice still open).
        assertTrue(find(root(), "Error report sent") != null);
    }

    /** The bottom bar's commands button opens the favourite commands, whose last entry, "more", lists all commands. */
    protected List<String> commands() throws Exception {
        tap(root(), "Action commands");
        pump(10);
        assertTrue(texts(top().getView()).toString(), texts(top().getView()).contains("Action commands more"));
        tap(top().getView(), "Action commands more");
        pump(10);
        return texts(top().getView());
    }

    /** The menu's learning program with "native enabled" unticked and confirmed is still unticked when opened again. */
    protected void learningProgram(String item) throws Exception {
        tap(root(), item);
        pump(20);
        assertTrue(find(top().getView(), CompoundButton.class).isChecked());
        tap(top().getView(), "Action common settings native enabled");
        pump(10);
        tap(top().getView(), "Action common learning program selection confirm");
        pump(20);
        tap(root(), item);
        pump(20);
        assertTrue(texts(top().getView()).toString(), texts(top().getView()).contains("Action common settings native enabled")
                && !find(top().getView(), CompoundButton.class).isChecked());
    }

    /** Runs the main looper, its clock moving on with each step (the typed text is taken after a pause). */
    protected static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    protected Fragment top() {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** Taps the nearest view with a click listener around the text (the menu's drawer is taken as open). */
    static void tap(View root, String text) throws InterruptedException {
        press(find(root, text));
        pump(3);
    }
}
