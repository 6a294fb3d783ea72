// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing Library 2.x, not served here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
