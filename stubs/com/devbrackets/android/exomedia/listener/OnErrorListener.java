// Stand-in for com.devbrackets.android.exomedia.listener.OnErrorListener (ExoMedia, not served here).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** @return true when the error was handled. */
    boolean onError(Exception e);
}
