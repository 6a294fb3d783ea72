// Stand-in for com.android.billingclient.api.Purchase (Play Billing Library 2.x), under the minified name the app also uses; Purchase extends it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON and signature. */
public class i_2 {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public i_2(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.parsed = new JSONObject(originalJson);
    }

    /** getPurchaseState(): 1 purchased, 2 pending (the store's JSON state 4). */
    public int d() {
        return parsed.optInt("purchaseState", 0) == 4 ? 2 : 1;
    }

    /** getPurchaseToken(). */
    public String e() {
        return parsed.optString("purchaseToken");
    }

    /** getSku(). */
    public String g() {
        return parsed.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
