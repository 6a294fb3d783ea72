/*
 * Declares the HTTP endpoints for fetching listen tariffs and for verifying or cancelling a
 * purchase, each returning a single Rx result.
 */
package city.drill.app.books.payment.main.data.api;

import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.TariffsInfo;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BooksPaymentApiService {

  @GET("mobile/listen/tariffs")
  Single<Result<TariffsInfo>> getTariffs();

  /**
   * Result wraps the response, so HTTP or network failures arrive as values rather than as stream
   * errors.
   */
  @POST("mobile/listen/verifyPurchase")
  Single<Result<okhttp3.ResponseBody>> verifyPurchase(@Body PurchaseData data);

  /**
   * Sends the same purchase payload type as the body, as verification does.
   */
  @POST("mobile/listen/cancelSubscription")
  Single<Result<okhttp3.ResponseBody>> cancelPurchase(@Body PurchaseData data);
}
