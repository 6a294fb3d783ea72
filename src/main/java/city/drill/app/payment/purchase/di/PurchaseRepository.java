/*
 * Sends purchase cancellation and verification for the books payments to the server. It is a
 * retained-fragment-scoped BasePurchaseViewModel whose constructor forwards the billing client,
 * registry, Moshi, crypto and application context to the superclass in that order. Each override
 * builds a BooksPaymentApiService through the inherited createService and calls the matching
 * endpoint with the PurchaseData.
 */
package city.drill.app.payment.purchase.di;

import android.content.Context;

import city.drill.app.books.payment.main.data.api.BooksPaymentApiService;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class PurchaseRepository extends BasePurchaseViewModel {

    public PurchaseRepository(RxBilling billing,
                              ApiRegistry fragmentProvider,
                              Moshi yProvider,
                              KeyedCrypto keyedCryptoProvider,
                              @ForApplication Context context) {
        super(billing, fragmentProvider, yProvider, keyedCryptoProvider, context);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> cancelPurchase2(PurchaseData data) {
        BooksPaymentApiService service = createService(BooksPaymentApiService.class);
        return service.cancelPurchase(data);
    }

    @Override
    protected Single<Result<okhttp3.ResponseBody>> verifyPurchase2(PurchaseData data) {
        // Like cancellation, this builds a new service on every call instead of reusing one.
        BooksPaymentApiService service = createService(BooksPaymentApiService.class);
        return service.verifyPurchase(data);
    }
}
