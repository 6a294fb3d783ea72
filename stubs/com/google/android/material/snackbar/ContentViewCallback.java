// Stand-in for com.google.android.material.snackbar.ContentViewCallback.
package com.google.android.material.snackbar;

public interface ContentViewCallback {

    void animateContentIn(int delay, int duration);

    void animateContentOut(int delay, int duration);
}
