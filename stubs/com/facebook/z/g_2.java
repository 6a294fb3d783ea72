// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK, not served here), under the minified name the app uses: records events in memory.
package com.facebook.z;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class g_2 {
    private static final String TAG = "AppEventsLogger";

    /** Every event logged, oldest first, as "name valueToSum params". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** User properties sent, oldest first. */
    public static final List<Bundle> USER_PROPERTIES = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userId;

    private g_2() {
    }

    /** newLogger(Context). */
    public static g_2 j(Context context) {
        return new g_2();
    }

    /** setUserID(String). */
    public static void l(String id) {
        userId = id;
    }

    /** updateUserProperties(Bundle, GraphRequest.Callback): kept locally; the callback gets no server reply. */
    public static void m(Bundle properties, Callback callback) {
        USER_PROPERTIES.add(new Bundle(properties));
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    /** logEvent(String, double, Bundle). */
    public void g(String name, double valueToSum, Bundle params) {
        record(name + " " + valueToSum + " " + params);
    }

    /** logEvent(String, Bundle). */
    public void h(String name, Bundle params) {
        record(name + " " + params);
    }

    /** logPurchase(BigDecimal, Currency, Bundle). */
    public void i(BigDecimal amount, Currency currency, Bundle params) {
        record("fb_mobile_purchase " + amount + " " + currency.getCurrencyCode() + " " + params);
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d(TAG, event);
    }

    /** GraphRequest.Callback. */
    public interface Callback {
        void onCompleted(Object response);
    }
}
