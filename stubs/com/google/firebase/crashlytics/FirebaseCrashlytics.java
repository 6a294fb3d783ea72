// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served here): records logs and errors in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** Log lines, oldest first. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** Recorded non-fatal errors, oldest first. */
    public static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        LOG.add(message);
    }

    /**
     * Errors are kept in ERRORS and logcat only and never sent, unlike the real SDK.
     */
    public void recordException(Throwable throwable) {
        ERRORS.add(throwable);
        Log.w(TAG, "recorded", throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
