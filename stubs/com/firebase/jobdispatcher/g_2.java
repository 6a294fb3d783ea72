// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (Firebase JobDispatcher, not served here), under the minified name the app uses.
package com.firebase.jobdispatcher;

import android.content.Context;

/** The driver here runs jobs through the framework itself (see e_2); it carries the context. */
public class g_2 {
    final Context context;

    public g_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
