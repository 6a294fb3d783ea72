/*
 * Marks a consume failure by its type; the code and message come from the BillingResult.
 */
package city.drill.app.general.payment.billing.data.model.util.exception;

import com.android.billingclient.api.BillingResult;

public class BillingConsumeException extends BillingException {
    public BillingConsumeException(BillingResult billingResult) {
        super(billingResult);
    }
}
