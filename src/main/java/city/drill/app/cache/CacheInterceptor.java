package city.drill.app.cache;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.NetworkUtils;

import java.io.IOException;

import m.c0;
import m.u;

public class CacheInterceptor implements u {
	public CacheInterceptor(@ForApplication Context context) {
	}

	@Override
	public c0 a(a chain) throws IOException {
		// The request is sent before the network check, so the check only decides which
		// Cache-Control header replaces the server's one.
		c0 originalResponse = chain.c(chain.request());
		if (NetworkUtils.isNetworkConnected()) {
			int maxAge = 60;
			// While online a cached response counts as fresh for 60 seconds.
			return originalResponse.v()
					.i("Cache-Control", "public, max-age="+ maxAge)
					.c();
		} else {
			// 4 weeks stale
			int maxStale = 60 * 60 * 24 * 28;
			// Offline, a cached response may be served up to 2,419,200 seconds (28 days) past
			// expiry.
			return originalResponse.v()
					.i("Cache-Control", "public, only-if-cached, max-stale="+ maxStale)
					.c();
		}
	}
}
