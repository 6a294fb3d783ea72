// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK, not served here): records events in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    /** Every event logged, oldest first, as "name valueToSum params". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** User properties sent, oldest first. */
    public static final List<Bundle> USER_PROPERTIES = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userId;

    private AppEventsLogger() {
    }

    /**
     * The context is ignored here, and events go only to EVENTS and the log; the Facebook SDK
     * sends them to Facebook.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userId = id;
    }

    /** Kept locally; the callback gets no server reply. */
    public static void updateUserProperties(Bundle properties, Callback callback) {
        USER_PROPERTIES.add(new Bundle(properties));
        if (callback != null) {
            // Called at once with a null response, where the Facebook SDK passes the server's
            // reply.
            callback.onCompleted(null);
        }
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        record(name + " " + valueToSum + " " + params);
    }

    public void logEvent(String name, Bundle params) {
        record(name + " " + params);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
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
