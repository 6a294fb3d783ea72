// Stand-in for com.google.android.exoplayer2.source.TrackGroup (ExoPlayer 2, not served here), with the minified member names the app uses.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class TrackGroup {
    /** length. */
    public final int d;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.d = formats.length;
    }

    /** getFormat(int). */
    public Format a(int index) {
        return formats[index];
    }
}
