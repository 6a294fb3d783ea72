// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not served here), under the minified name the app uses: records logs and errors in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
    private static final String TAG = "Crashlytics";
    private static final c INSTANCE = new c();

    /** Log lines, oldest first. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    /** Recorded non-fatal errors, oldest first. */
    public static final List<Throwable> ERRORS = Collections.synchronizedList(new ArrayList<>());
    public static volatile boolean collectionEnabled;

    private c() {
    }

    /** getInstance(). */
    public static c a() {
        return INSTANCE;
    }

    /** log(String). */
    public void c(String message) {
        LOG.add(message);
    }

    /** recordException(Throwable). */
    public void d(Throwable throwable) {
        ERRORS.add(throwable);
        Log.w(TAG, "recorded", throwable);
    }

    /** setCrashlyticsCollectionEnabled(boolean). */
    public void e(boolean enabled) {
        collectionEnabled = enabled;
    }
}
