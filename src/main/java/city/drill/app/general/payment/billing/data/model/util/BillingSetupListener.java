/*
 * Bridges the billing client's setup callback to an RxJava Completable. A zero response code
 * completes the emitter passed in. Any other code fails it with a BillingSetupException carrying
 * that code and debug message.
 */
package city.drill.app.general.payment.billing.data.model.util;

import city.drill.app.general.payment.billing.data.model.util.exception.BillingSetupException;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final io.reactivex.CompletableEmitter emitter;

    BillingSetupListener(RxBilling rxBilling, io.reactivex.CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        timber.log.Timber.d("onBillingSetupFinished() called with: billingResult = %s", RxBilling.toLogString(billingResult));
        // After disposal no subscriber is listening, and an onError here would go to RxJava's
        // global error handler instead.
        if (emitter.isDisposed()) {
            return;
        }

        if (billingResult.getResponseCode() == 0/*BillingClient.BillingResponse.OK*/) {
            emitter.onComplete();
        } else {
            emitter.onError(new BillingSetupException(billingResult));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        timber.log.Timber.d("onBillingServiceDisconnected() called");
    }
}
