/*
 * Fetches tariff information from the books payment API. It is a retained-fragment-scoped
 * BaseTariffPresenter whose constructor takes a BasePurchaseViewModel along with the registry,
 * Moshi, crypto and application context. It forwards all five to the superclass in that order. Its
 * one override builds the service through createService.
 */
package city.drill.app.payment.tariffs.di;

import android.content.Context;

import city.drill.app.books.payment.main.data.api.BooksPaymentApiService;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class TariffsRepository extends BaseTariffPresenter {

    public TariffsRepository(BasePurchaseViewModel verifierProvider,
                             ApiRegistry fragmentProvider,
                             Moshi yProvider,
                             KeyedCrypto keyedCryptoProvider,
                             @ForApplication Context context) {
        super(verifierProvider, fragmentProvider, yProvider, keyedCryptoProvider, context);
    }

    @Override
    protected Single<Result<TariffsInfo>> fetchTariffsResult() {
        // A new service is built on each fetch. Failures arrive as Retrofit Result values rather
        // than as a failed Single.
        return createService(BooksPaymentApiService.class).getTariffs();
    }
}
