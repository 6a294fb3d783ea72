// Stand-in for com.google.android.material.snackbar.ContentViewCallback under the minified name the app uses.
package com.google.android.material.snackbar;

/** Minified ContentViewCallback: a animateContentIn(delay, duration), b animateContentOut(delay, duration). */
public interface a {

    void a(int delay, int duration);

    void b(int delay, int duration);
}
