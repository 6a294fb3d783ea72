/*
 * Raised by BillingSetupListener whenever setup ends with a non-zero response code, keeping that
 * code and message.
 */
package city.drill.app.general.payment.billing.data.model.util.exception;

import com.android.billingclient.api.BillingResult;

public class BillingSetupException extends BillingException {
    public BillingSetupException(BillingResult billingResult) {
        super(billingResult);
    }
}
