// Stand-in for com.google.android.exoplayer2.util.EventLogger (ExoPlayer 2, not served here): logs player events.
package com.google.android.exoplayer2.util;

import android.util.Log;

public class EventLogger {
    private static final String TAG = "EventLogger";

    /** The track selector is only used for logging tracks; may be null. */
    public EventLogger(Object trackSelector) {
    }

    /** Logs one player event. */
    public void onEvent(String event) {
        Log.d(TAG, event);
    }
}
