// Stand-in for com.firebase.jobdispatcher.Trigger (Firebase JobDispatcher, not served here), under the minified name the app uses.
package com.firebase.jobdispatcher;

/** A trigger: the window, in seconds from scheduling, in which the job should run. */
public final class x {
    final int windowStart;
    final int windowEnd;

    private x(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    /** executionWindow(int, int). */
    public static x b(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Invalid execution window " + windowStart + ".." + windowEnd);
        }
        return new x(windowStart, windowEnd);
    }
}
