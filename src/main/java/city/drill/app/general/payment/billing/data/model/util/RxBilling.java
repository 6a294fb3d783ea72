package city.drill.app.general.payment.billing.data.model.util;

import android.content.Context;

import com.android.billingclient.api.BillingResult;

/**
 * The billing connection of one retained scope, handed to the purchase view models. It is built
 * from the scope's owner (whatever the module passes) and the application context.
 */
public class RxBilling {

    final Object owner;
    final Context context;

    public RxBilling(Object owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /** A billing result for the log; null gives "null". */
    public static String toLogString(BillingResult billingResult) {
        return billingResult == null ? "null" : "BillingResult{responseCode=" + billingResult.getResponseCode() + "}";
    }
}
