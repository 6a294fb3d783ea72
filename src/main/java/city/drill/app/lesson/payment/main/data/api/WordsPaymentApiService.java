/*
 * Declares three Retrofit endpoints under mobile/words: a GET for TariffsInfo, and two POSTs that
 * send PurchaseData as the body and return the raw response. Each call is wrapped in Result, so
 * network and HTTP failures arrive as values rather than as Single errors.
 */
package city.drill.app.lesson.payment.main.data.api;

import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.TariffsInfo;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WordsPaymentApiService {
    @GET("mobile/words/tariffs")
    Single<Result<TariffsInfo>> getTariffs();

    @POST("mobile/words/verifyPurchase")
    Single<Result<okhttp3.ResponseBody>> verifyPurchase(@Body PurchaseData purchaseData);

    @POST("mobile/words/cancelSubscription")
    Single<Result<okhttp3.ResponseBody>> cancelPurchase(@Body PurchaseData purchaseData);
}
