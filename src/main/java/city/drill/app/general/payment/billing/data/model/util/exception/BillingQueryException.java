/*
 * Marks a query failure by its type; the code and message come from the BillingResult.
 */
package city.drill.app.general.payment.billing.data.model.util.exception;

import com.android.billingclient.api.BillingResult;

public class BillingQueryException extends BillingException {
    public BillingQueryException(BillingResult billingResult) {
        super(billingResult);
    }
}
