/*
 * Proceeds with the request first, then rebuilds the returned response with a replaced
 * Cache-Control header: public with a 60-second max-age when NetworkUtils.isNetworkConnected()
 * returns true, otherwise public, only-if-cached with a long max-stale.
 */
package city.drill.app.cache;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;

public class CacheInterceptor implements Interceptor {
	public CacheInterceptor(@ForApplication Context context) {
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response originalResponse = chain.proceed(chain.request());
		if (NetworkUtils.isNetworkConnected()) {
			int maxAge = 60;
			return originalResponse.newBuilder()
					.header("Cache-Control", "public, max-age="+ maxAge)
					.build();
		} else {
			// 4 weeks stale
			int maxStale = 60 * 60 * 24 * 28;
			// The offline header carries max-stale=2419200, which is the product 60*60*24*28.
			return originalResponse.newBuilder()
					.header("Cache-Control", "public, only-if-cached, max-stale="+ maxStale)
					.build();
		}
	}
}
