/*
 * Declares the payment backend's three HTTP calls as Retrofit endpoints. Each returns an RxJava
 * Single of a Result, so HTTP failures and network errors arrive as values through onSuccess
 * rather than through onError.
 */
package city.drill.app.shell.payment.main.data.api;

import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.TariffsInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ShellPaymentApiService {
    @GET("mobile/shell/tariffs")
    io.reactivex.Single<Result<TariffsInfo>> getTariffs();

    @POST("mobile/shell/verifyPurchase")
    io.reactivex.Single<Result<okhttp3.ResponseBody>> verifyPurchase(@Body PurchaseData purchase);

    /**
     * Named cancelPurchase, but it posts the same purchase body type to the cancelSubscription
     * path.
     */
    @POST("mobile/shell/cancelSubscription")
    io.reactivex.Single<Result<okhttp3.ResponseBody>> cancelPurchase(@Body PurchaseData purchase);
}
