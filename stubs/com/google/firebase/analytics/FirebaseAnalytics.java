// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served here): records events in memory, with the minified member names the app uses.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Every event logged, oldest first. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    /** User properties as last set. */
    public static final Map<String, String> USER_PROPERTIES = Collections.synchronizedMap(new HashMap<>());
    public static volatile String userId;
    public static volatile String currentScreen;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored; one instance serves all callers.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** logEvent(String, Bundle). */
    public void a(String name, Bundle params) {
        // Events are only kept in EVENTS, which is never trimmed, and written to logcat; nothing
        // is sent, unlike the real SDK, which uploads them.
        EVENTS.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
        Log.d(TAG, "event " + name + " " + params);
    }

    /** setUserId(String). */
    public void b(String id) {
        userId = id;
    }

    /** setUserProperty(String, String). */
    public void c(String name, String value) {
        USER_PROPERTIES.put(name, value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.d(TAG, "screen " + screenName + " (" + screenClassOverride + ")");
    }

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    /** FirebaseAnalytics.Param names. */
    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";

        private Param() {
        }
    }
}
