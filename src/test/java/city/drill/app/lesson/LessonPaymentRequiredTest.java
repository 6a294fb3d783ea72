/*
 * Starts the local learning server with status 402 set for WRITE, puts one subscription product
 * into the billing client's test list, and opens the write lesson from the shell. It pumps until a
 * fragment whose class name contains "MessageDialog" has a view, then checks that the dialog
 * offers the payment prompt with pay and invite actions. Clicking pay must lead to a tariffs
 * request and to the tariff selection fragment listing a monthly entry. The product list is
 * static, so the @After method empties it after each test.
 */
package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * A lesson the unpaid server refuses (402 on the shell's next lesson) asks the user to pay or invite a friend, and
 * paying opens the tariff list.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPaymentRequiredTest extends ShellLessonRun {
    /**
     * TEST_SKU_DETAILS is a static list, so without this step the product added here would still
     * be there for any later test in the same JVM.
     */
    @After
    public void clearStore() {
        BillingClient.TEST_SKU_DETAILS.clear();
    }

    @Test
    public void refusedLessonAsksToPayAndOpensTheTariffs() throws Exception {
        LearningServer.start(0);
        LearningServer.setStatus("WRITE", 402);
        // The price is in micros: 499000000 / 1000000 = 499 RUB. The tariff check below looks for
        // a text that starts with "Month" followed by a line break.
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"monthly\",\"type\":\"subs\",\"title\":\"Month (App)\",\"price_amount_micros\":499000000,\"price_currency_code\":\"RUB\"}"));
        BaseLessonActivity activity = openFromShell("write", WriteActivity.class);
        // This is checked right after opening, so openFromShell has already let the shell's
        // next-lesson request for WRITE reach the server.
        assertTrue(LearningServer.requests().stream().anyMatch(r -> r.startsWith("GET mobile/shell/getNextLesson") && r.endsWith("applicationId=WRITE")));
        View dialog = null;
        // Up to 100 single pumps; the loop stops as soon as a matching fragment has a view.
        for (int i = 0; i < 100 && dialog == null; i++) {
            pump(1);
            dialog = shown(activity, "MessageDialog");
        }
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), dialog != null);
        List<String> asked = texts(dialog);
        assertTrue(asked.toString(), asked.containsAll(List.of("Error status payment problems trial", "Action common pay", "Action common invite")));
        // The refusal must show as the payment dialog, not as the generic refresh failure text.
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), !texts(activity.getWindow().getDecorView()).contains("Failed to refresh data"));

        // click gives a boolean, so a missing pay button fails here instead of surfacing later as
        // a timeout in the tariff wait.
        assertTrue(click(dialog, "Action common pay"));
        View tariffs = null;
        // The fragment's view can show before its tariffs arrive, so the loop waits both for the
        // view and for the monthly entry.
        for (int i = 0; i < 100 && (tariffs == null || !texts(tariffs).stream().anyMatch(t -> t.startsWith("Month\n"))); i++) {
            pump(1);
            tariffs = shown(activity, TariffSelectionFragment.class.getSimpleName());
        }
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("GET mobile/shell/tariffs"));
        assertTrue(String.valueOf(tariffs == null ? null : texts(tariffs)), tariffs != null && texts(tariffs).stream().anyMatch(t -> t.startsWith("Month\n")));
    }

    /** The view of the shown screen or dialog whose class name has the given part. */
    private static View shown(BaseLessonActivity activity, String name) {
        // Only the activity's own fragment manager is searched. Fragments without a view are
        // skipped, the first name match wins, and null means no match.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getClass().getSimpleName().contains(name)) {
                return fragment.getView();
            }
        }
        return null;
    }
}
