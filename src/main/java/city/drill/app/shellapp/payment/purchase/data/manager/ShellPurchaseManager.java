/*
 * Purchase view model for the shell app part, built on the shared purchase base. It supplies two
 * server calls, verifying and cancelling a purchase, and each gets a ShellPaymentApiService from
 * createService.
 */
package city.drill.app.shellapp.payment.purchase.data.manager;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class ShellPurchaseManager extends BasePurchaseViewModel {
    /**
     * All five arguments go to the base unchanged and in this order. The Moshi instance is passed
     * under the name scheduler.
     */
    public ShellPurchaseManager(RxBilling rxBilling, ApiRegistry serviceRegistry, Moshi scheduler, KeyedCrypto crypto, @ForApplication Context context) {
        super(rxBilling, serviceRegistry, scheduler, crypto, context);
    }

    @Override // city.drill.app.tariff.merge.BasePurchaseViewModel
    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase4(PurchaseData purchaseData) {
        // A service is created on each call, and the Retrofit Single is returned without being
        // subscribed. No request is sent until the caller subscribes to it.
        return ((ShellPaymentApiService) createService(ShellPaymentApiService.class)).verifyPurchase(purchaseData);
    }

    @Override // city.drill.app.tariff.merge.BasePurchaseViewModel
    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase4(PurchaseData purchaseData) {
        // This follows the same pattern as verification but uses the cancel endpoint. Because of
        // the Result wrapper, HTTP failures arrive as values rather than as stream errors.
        return ((ShellPaymentApiService) createService(ShellPaymentApiService.class)).cancelPurchase(purchaseData);
    }
}
