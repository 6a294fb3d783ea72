// Stand-in for com.android.billingclient.api.Purchase (Play Billing Library 2.x, not served here); the members live in i_2, its minified name.
package com.android.billingclient.api;

import org.json.JSONException;

import java.util.List;

public class Purchase extends i_2 {
    public Purchase(String originalJson, String signature) throws JSONException {
        super(originalJson, signature);
    }

    /** Purchase.PurchasesResult: the answer of BillingClient.queryPurchases. */
    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
