// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

import android.content.Context;

/** The driver here runs jobs through the framework itself (see FirebaseJobDispatcher); it carries the context. */
public class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
