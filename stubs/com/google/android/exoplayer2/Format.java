// Stand-in for com.google.android.exoplayer2.Format (ExoPlayer 2, not served here), with the minified field name the app uses.
package com.google.android.exoplayer2;

public final class Format {
    /** language: the track's language tag, or null. */
    public final String C;

    public Format(String language) {
        this.C = language;
    }
}
