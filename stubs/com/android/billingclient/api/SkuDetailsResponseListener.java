// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play Billing Library 2.x, not served here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
