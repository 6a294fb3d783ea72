// Stand-in for com.android.billingclient.api.BillingClient (Play Billing Library 2.x, not served here): a store where nothing is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects at once and answers that nothing is owned and nothing is for sale; a purchase flow
 * fails as billing unavailable. Only a test's own call changes that: {@link #TEST_SKU_DETAILS}
 * lists what is for sale (each answered under its JSON's type), {@link #TEST_PURCHASES} what is owned, and {@link #testNextPurchase}
 * the purchase the next flow completes with.
 */
public class BillingClient {
    /** Test hook: products the store offers. */
    public static final List<SkuDetails> TEST_SKU_DETAILS = Collections.synchronizedList(new ArrayList<>());
    /** Test hook: purchases the user owns. */
    public static final List<Purchase> TEST_PURCHASES = Collections.synchronizedList(new ArrayList<>());
    /** Test hook: the purchase the next billing flow completes with (then cleared), or null. */
    public static volatile Purchase testNextPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (TEST_PURCHASES) {
            for (Purchase purchase : TEST_PURCHASES) {
                // The store's JSON of a subscription carries autoRenewing; a one-time product's does not.
                if (SkuType.SUBS.equals(skuType) == purchase.getOriginalJson().contains("\"autoRenewing\"")) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (TEST_SKU_DETAILS) {
            for (SkuDetails details : TEST_SKU_DETAILS) {
                if (params.getSkusList().contains(details.e())
                        && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testNextPurchase;
        testNextPurchase = null;
        BillingResult answer = purchase == null
                ? result(BillingResponseCode.BILLING_UNAVAILABLE, "No store here: nothing can be bought")
                : result(BillingResponseCode.OK, "");
        if (purchase != null) {
            TEST_PURCHASES.add(purchase);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onPurchasesUpdated(answer, purchase == null ? null : Collections.singletonList(purchase));
            }
        });
        return answer;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** BillingClient.SkuType. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** BillingClient.BillingResponseCode. */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
