/*
 * Tariff presenter for the shell app part. Its single override loads the tariff list from the
 * shell payment service, and the rest of its behaviour comes from BaseTariffPresenter.
 */
package city.drill.app.shellapp.payment.tariff.ui.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiService;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;

@RetainedFragmentScope
public class ShellTariffPresenter extends BaseTariffPresenter {

    /**
     * The purchase view model is the first argument, and the others follow in the same order as
     * the purchase manager's constructor.
     */
    public ShellTariffPresenter(BasePurchaseViewModel basePurchaseViewModel, ApiRegistry serviceRegistry, Moshi scheduler, KeyedCrypto crypto, @ForApplication Context context) {
        super(basePurchaseViewModel, serviceRegistry, scheduler, crypto, context);
    }

    @Override // city.drill.app.tariff.presenter.BaseTariffPresenter
    protected Single<Result<TariffsInfo>> fetchTariffsResult() {
        // The service is created on demand and the Single is returned unsubscribed. A failed call
        // arrives as a Result value rather than as a stream error.
        return ((ShellPaymentApiService) createService(ShellPaymentApiService.class)).getTariffs();
    }
}
