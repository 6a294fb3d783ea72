package city.drill.app.general.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.start.LessonScreenRun;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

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
 * The shell's side menu "training payment": the tariff screen lists the store's products once each, a purchase the
 * store refuses ends in the app's unpaid message, a purchase the user holds and the server refuses (402) ends in the
 * payment-required question, and once the server confirms it, it is shown as the current tariff and cancelled there
 * after the app's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class TariffSelectionTest {

    private ShellActivity activity;

    @After
    public void stop() {
        LearningServer.stop();
        BillingClient.TEST_SKU_DETAILS.clear();
        BillingClient.TEST_PURCHASES.clear();
    }

    @Test
    public void shellMenuOpensTariffsBuysAndCancels() throws Exception {
        LearningServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        LessonScreenRun.onThisMachine(preferences.edit()).putString("appearance_theme_2", "GREEN").commit();
        ApiConfig.init(context);
        String registration = "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\"}";
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/registerDevice").header("Accept-API", "64")
                .post(RequestBody.create(MediaType.get("application/json"), registration)).build()).execute()) {
            preferences.edit().putString("access_token", new JSONObject(response.body().string()).getString("token")).commit();
        }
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
        BillingClient.TEST_PURCHASES.add(new Purchase("{\"productId\":\"monthly\",\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"autoRenewing\":true}", "signature"));
        tap(((ShellFragment) activity.getRootFragment()).getBinding().drawerLayout, "Menu common training payment");
        pump(30);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/shell/verifyPurchase"));
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(Arrays.asList("Error status payment problems trial", "Action common pay", "Action common invite")));
        // Once the server confirms it, paying again verifies it and shows it as the current tariff with its cancel link.
        LearningServer.setPaid("SHELL", true);
        tap(dialog(), "Action common pay");
        pump(30);
        CharSequence header = screen().getViewModel().filterHeader.secondField.getValue();
        assertTrue(String.valueOf(header), texts(screen().getView()).contains(String.valueOf(header)));
        assertTrue(String.valueOf(header), header.toString().startsWith("Action tariff selection current tariff: Month, "));
        ((Spanned) header).getSpans(0, header.length(), ClickableSpan.class)[0].onClick(screen().getView());
        pump(10);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Action tariff selection confirm subscription cancellation"));
        tap(dialog(), "Yes");
        pump(30);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/shell/cancelSubscription"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Action tariff selection subscription canceled"));
    }

    private TariffSelectionFragment screen() {
        return (TariffSelectionFragment) activity.A().f0("TARIFF_SELECTION");
    }

    /** The texts of the message dialog shown over the screens. */
    private List<String> dialogTexts() {
        return texts(dialog());
    }

    private View dialog() {
        for (Fragment fragment : activity.A().getFragments()) {
            if (fragment.getView() != null && fragment.getClass().getSimpleName().contains("MessageDialog")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no message dialog");
    }

    /** Taps the view that shows the text, or the clickable view next to it, as a user's finger would. */
    private static void tap(View root, String text) throws InterruptedException {
        View view = find(root, text);
        View target = clickable(view);
        while (target == null) {
            view = (View) view.getParent();
            target = clickable(view);
        }
        target.performClick();
        pump(5);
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

    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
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

    private static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
