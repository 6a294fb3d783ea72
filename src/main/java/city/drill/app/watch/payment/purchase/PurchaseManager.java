/*
 * Watch-specific purchase view model: it supplies the cancel and verify requests that
 * BasePurchaseViewModel runs. Both build a WatchPaymentApiService through the base class's
 * createService and send the PurchaseData unchanged.
 */
package city.drill.app.watch.payment.purchase;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

/**
 * Scoped to a retained fragment, so one instance survives configuration changes within that scope.
 */
@RetainedFragmentScope
public class PurchaseManager extends BasePurchaseViewModel {
    public PurchaseManager(RxBilling api, ApiRegistry apiService, Moshi gson, KeyedCrypto keyedCrypto,
                           @ForApplication Context appContext) {
        super(api, apiService, gson, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> createCancelRequest(PurchaseData nextPurchase) {
        // The Retrofit Result wrapper delivers HTTP and network failures as values instead of
        // stream errors, so the base class must check them.
        return createService(WatchPaymentApiService.class).cancelPurchase(nextPurchase);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> createVerifyRequest(PurchaseData nextPurchase) {
        return createService(WatchPaymentApiService.class).verifyPurchase(nextPurchase);
    }
}
