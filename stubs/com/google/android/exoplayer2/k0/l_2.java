// Stand-in for com.google.android.exoplayer2.util.EventLogger (ExoPlayer 2, not served here), under the minified name the app uses: logs player events.
package com.google.android.exoplayer2.k0;

import android.util.Log;

public class l_2 {
    private static final String TAG = "EventLogger";

    /** EventLogger(MappingTrackSelector): the track selector is only used for logging tracks; may be null. */
    public l_2(Object trackSelector) {
    }

    /** Logs one player event. */
    public void onEvent(String event) {
        Log.d(TAG, event);
    }
}
