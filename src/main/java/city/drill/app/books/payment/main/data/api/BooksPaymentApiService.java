package city.drill.app.books.payment.main.data.api;

import city.drill.app.tariff.model.PurchaseData;
import city.drill.app.tariff.model.TariffsInfo;

import j.c.d0;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Each call returns a single that emits a retrofit2 Result, so HTTP and network failures arrive as
 * values rather than as stream errors.
 */
public interface BooksPaymentApiService {

  @GET("mobile/listen/tariffs")
  d0<Result<TariffsInfo>> getTariffs();

  @POST("mobile/listen/verifyPurchase")
  d0<Result<okhttp3.ResponseBody>> verifyPurchase(@Body PurchaseData data);

  @POST("mobile/listen/cancelSubscription")
  d0<Result<okhttp3.ResponseBody>> cancelPurchase(@Body PurchaseData data);
}
