package city.drill.app.general.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.start.LessonScreenRun;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.LearningServer;

/**
 * The shell's side menu "training payment": the tariff screen lists the store's products once each, a purchase the
 * store refuses ends in the app's unpaid message, a purchase the user holds and the server refuses (402) ends in the
 * payment-required question, and once the server confirms it, it is shown as the current tariff and cancelled there
 * after the app's confirmation.
 */
public class TariffSelectionTest extends LessonScreenRun {

    private ShellActivity activity;

    @Override
    public void stop() {
        super.stop();
        BillingClient.TEST_SKU_DETAILS.clear();
        BillingClient.TEST_PURCHASES.clear();
    }

    @Test
    public void shellMenuOpensTariffsBuysAndCancels() throws Exception {
        startServer();
        registerDevice("GREEN");
        // The store offers the server's three tariffs: two subscriptions and one product.
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"monthly\",\"type\":\"subs\",\"title\":\"Month (App)\",\"price_amount_micros\":499000000,\"price_currency_code\":\"RUB\"}"));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"yearly\",\"type\":\"subs\",\"title\":\"Year (App)\",\"price_amount_micros\":3999000000,\"price_currency_code\":\"RUB\"}"));
        BillingClient.TEST_SKU_DETAILS.add(new SkuDetails("{\"productId\":\"lessons10\",\"type\":\"inapp\",\"title\":\"10 lessons (App)\",\"price_amount_micros\":199000000,\"price_currency_code\":\"RUB\"}"));
        activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        pump(30);

        tap(((ShellFragment) activity.getRootFragment()).getBinding().drawerLayout, "Menu common training payment");
        pump(30);
        List<String> shown = texts(screen().getView());
        for (String tariff : new String[]{"Month\n", "Year\n", "10 lessons\n"}) {
            assertEquals(shown.toString(), 1, shown.stream().filter(text -> text.startsWith(tariff)).count());
        }
        // The store sells nothing here: the purchase ends in the app's unpaid message.
        tap(screen().getView(), "Year");
        tap(screen().getView(), "Action tariff selection confirm");
        pump(30);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Error status google play billing not available"));
        assertFalse(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/shell/verifyPurchase"));
        tap(dialog(), "OK");

        // A subscription the user holds: the server refuses it first (402), and the app asks to pay or invite.
        BillingClient.TEST_PURCHASES.add(new Purchase("{\"productId\":\"yearly\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"autoRenewing\":true}", "signature"));
        tap(((ShellFragment) activity.getRootFragment()).getBinding().drawerLayout, "Menu common training payment");
        pump(30);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/shell/verifyPurchase"));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Error status payment problems trial", "Action common pay", "Action common invite")));
        // Once the server confirms it, paying again verifies it and shows it as the current tariff, ending a year (52
        // weeks) on, with its cancel link.
        LearningServer.setPaid("SHELL", true);
        tap(dialog(), "Action common pay");
        pump(30);
        CharSequence header = screen().getViewModel().filterHeader.secondField.getValue();
        assertTrue(String.valueOf(header), texts(screen().getView()).contains(String.valueOf(header)));
        assertTrue(String.valueOf(header), header.toString().startsWith("Action tariff selection current tariff: Year, "
                + LocalDate.now().plusWeeks(52).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
        // Opening the screen again verifies the purchase again; it keeps the end that its first confirmation gave.
        Object expiresAt = screen().getViewModel().getState().currentTariff.expiresAt;
        int verified = Collections.frequency(LearningServer.requests(), "POST mobile/shell/verifyPurchase");
        tap(((ShellFragment) activity.getRootFragment()).getBinding().drawerLayout, "Menu common training payment");
        pump(30);
        assertEquals(verified + 1, Collections.frequency(LearningServer.requests(), "POST mobile/shell/verifyPurchase"));
        assertEquals(expiresAt, screen().getViewModel().getState().currentTariff.expiresAt);
        header = screen().getViewModel().filterHeader.secondField.getValue();
        ((Spanned) header).getSpans(0, header.length(), ClickableSpan.class)[0].onClick(screen().getView());
        pump(10);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Action tariff selection confirm subscription cancellation"));
        tap(dialog(), "Yes");
        pump(30);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/shell/cancelSubscription"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Action tariff selection subscription canceled"));
    }

    private TariffSelectionFragment screen() {
        return (TariffSelectionFragment) activity.getSupportFragmentManager().findFragmentByTag("TARIFF_SELECTION");
    }

    /** The texts of the message dialog shown over the screens. */
    private List<String> dialogTexts() {
        return texts(dialog());
    }

    private View dialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getClass().getSimpleName().contains("MessageDialog")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no message dialog");
    }

    /** Taps the view that shows the text, or the clickable view next to it, as a user's finger would. */
    private static void tap(View root, String text) throws InterruptedException {
        press(find(root, text));
        pump(5);
    }

    /** The first shown view that shows a text starting with the text. */
    protected static View find(View view, String text) {
        return first(view, shown -> shown.getVisibility() == View.VISIBLE && shown instanceof TextView
                && ((TextView) shown).getText().toString().startsWith(text));
    }
}
