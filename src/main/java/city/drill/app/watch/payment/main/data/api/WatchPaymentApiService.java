/*
 * Declares three Retrofit endpoints: one fetches watch tariffs, and two send PurchaseData to
 * verify or cancel a purchase. Each returns a Single of Result, so HTTP and network failures
 * arrive as values to inspect rather than as stream errors. The paths are resolved against
 * Retrofit's base URL.
 */
package city.drill.app.watch.payment.main.data.api;

import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.TariffsInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WatchPaymentApiService {
    @GET("mobile/watch/tariffs")
    io.reactivex.Single<Result<TariffsInfo>> getTariffs();

    @POST("mobile/watch/verifyPurchase")
    io.reactivex.Single<Result<okhttp3.ResponseBody>> verifyPurchase(@Body PurchaseData purchaseData);

    @POST("mobile/watch/cancelSubscription")
    io.reactivex.Single<Result<okhttp3.ResponseBody>> cancelPurchase(@Body PurchaseData purchaseData);
}
