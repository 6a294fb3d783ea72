/*
 * Plugs the words payment API into the base purchase flow. Both overridden hooks create a
 * WordsPaymentApiService through createService, send it the PurchaseData, and return the raw
 * response body wrapped in a Retrofit Result.
 */
package city.drill.app.payment.billing;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.lesson.payment.main.data.api.WordsPaymentApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class WordsPurchaseHandler extends BasePurchaseViewModel {
    public WordsPurchaseHandler(RxBilling billing, ApiRegistry registry, Moshi converter,
                                KeyedCrypto util, @ForApplication Context context) {
        super(billing, registry, converter, util, context);
    }

    /**
     * Sends the purchase to the cancel endpoint. A new service object is requested from
     * createService on each call.
     */
    @Override
    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase3(PurchaseData purchaseData) {
        return createService(WordsPaymentApiService.class).cancelPurchase(purchaseData);
    }

    /**
     * Sends the same PurchaseData to the verify endpoint of the same service.
     */
    @Override
    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase3(PurchaseData purchaseData) {
        return createService(WordsPaymentApiService.class).verifyPurchase(purchaseData);
    }
}
