/*
 * Watch-specific tariff presenter: it supplies the request that BaseTariffPresenter uses to load
 * tariffs, sent through WatchPaymentApiService. It holds a BasePurchaseViewModel, which the base
 * presenter receives for purchase handling.
 */
package city.drill.app.watch.payment.tariff;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiService;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

/**
 * Scoped to a retained fragment, so the loaded tariffs and the presenter survive configuration
 * changes within that scope.
 */
@RetainedFragmentScope
public class TariffManager extends BaseTariffPresenter {
    public TariffManager(BasePurchaseViewModel purchaseApi, ApiRegistry apiService, Moshi gson, KeyedCrypto keyedCrypto,
                         @ForApplication Context appContext) {
        super(purchaseApi, apiService, gson, keyedCrypto, appContext);
    }

    @Override
    protected Single<Result<TariffsInfo>> fetchTariffsResult() {
        // The Result wrapper delivers failures as values, so the base presenter handles errors
        // rather than the stream.
        return createService(WatchPaymentApiService.class).getTariffs();
    }
}
