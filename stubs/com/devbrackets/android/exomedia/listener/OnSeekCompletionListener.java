// Stand-in for com.devbrackets.android.exomedia.listener.OnSeekCompletionListener (ExoMedia, not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
