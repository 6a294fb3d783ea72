/*
 * Turns a failed billing call into a Result2 when the error is a BillingException with one of
 * three known response codes, and passes every other error on. It returns a SingleSource, so it
 * can serve as the fallback function of onErrorResumeNext.
 */
package city.drill.app.general.payment.billing.data.model.util;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.general.payment.billing.data.model.util.exception.BillingException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class BillingErrorMapper {

    public static <T> SingleSource<? extends Result2<T>> mapError(Throwable error) {
        if (error instanceof BillingException) {
            int errorCode = ((BillingException) error).errorCode;
            if (errorCode == 3/*BillingClient.BillingResponse.BILLING_UNAVAILABLE*/) {
                return Single.just(Result2.ofStatus(DataStatus.GOOGLE_PLAY_BILLING_NOT_AVAILABLE));
            }
            if (errorCode == 2/*BillingClient.BillingResponse.SERVICE_UNAVAILABLE*/) {
                return Single.just(Result2.ofStatus(DataStatus.NETWORK_ERROR));
            }
            if (errorCode == 1/*BillingClient.BillingResponse.USER_CANCELED*/) {
                return Single.just(Result2.ofStatus(DataStatus.HANDLED));
            }
        }
        // Other codes and errors of other types keep failing the Single, so callers still see them
        // as errors.
        return Single.error(error);
    }
}
