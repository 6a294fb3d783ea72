/*
 * Gives the base tariff presenter its data source: tariffs are fetched from the words payment API.
 * The purchase handler passed in goes to the base class along with the other dependencies.
 */
package city.drill.app.payment.tariffs;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.payment.main.data.api.WordsPaymentApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class TariffsHandler extends BaseTariffPresenter {
    public TariffsHandler(BasePurchaseViewModel purchaseViewModel, ApiRegistry registry,
                          Moshi converter, KeyedCrypto util, @ForApplication Context context) {
        super(purchaseViewModel, registry, converter, util, context);
    }

    /**
     * A new WordsPaymentApiService is created on each call. The response comes back as a Retrofit
     * Result, so request errors arrive inside it.
     */
    @Override
    protected Single<Result<TariffsInfo>> fetchTariffsResult() {
        return createService(WordsPaymentApiService.class).getTariffs();
    }
}
