// Stand-in for com.google.android.exoplayer2.source.TrackGroupArray (ExoPlayer 2, not served here), with the minified member names the app uses.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    /** length. */
    public final int d;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.d = groups.length;
    }

    /** get(int). */
    public TrackGroup a(int index) {
        return groups[index];
    }
}
