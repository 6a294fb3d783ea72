/*
 * Base billing failure that keeps the response code in errorCode, which BillingErrorMapper reads,
 * and the debug message as the exception message.
 */
package city.drill.app.general.payment.billing.data.model.util.exception;

import city.drill.app.util.ClassNames;

import com.android.billingclient.api.BillingResult;

public class BillingException extends Exception {
    public final int errorCode;


    public BillingException(BillingResult billingResult) {
        this(billingResult.getResponseCode(), billingResult.getDebugMessage());
    }

    @Override
    public String toString() {
        // The debug message is left out, so a code of 2 prints as the name followed by {code=2}.
        String string = ClassNames.getSimpleName(this) + "{";
        string += "code=" + errorCode;
        return string + "}";
    }

    public BillingException(int code, String debugMessage) {
        super(debugMessage);
        errorCode = code;
    }
}
