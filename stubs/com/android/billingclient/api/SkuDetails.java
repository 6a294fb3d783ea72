// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing Library 2.x, not served here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from its JSON. */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.parsed = new JSONObject(originalJson);
    }

    /** getDescription(). */
    public String a() {
        return parsed.optString("description");
    }

    /** getPriceAmountMicros(): the price in millionths of the currency unit. */
    public long c() {
        return parsed.optLong("price_amount_micros");
    }

    /** getPriceCurrencyCode(). */
    public String d() {
        return parsed.optString("price_currency_code");
    }

    /** getSku(). */
    public String e() {
        return parsed.optString("productId");
    }

    /** getTitle(). */
    public String f() {
        return parsed.optString("title");
    }

    /** getType(): "subs" or "inapp". */
    public String getType() {
        return parsed.optString("type");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
