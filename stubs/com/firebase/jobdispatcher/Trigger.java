// Stand-in for com.firebase.jobdispatcher.Trigger (Firebase JobDispatcher, not served here).
package com.firebase.jobdispatcher;

/** A trigger: the window, in seconds from scheduling, in which the job should run. */
public final class Trigger {
    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Invalid execution window " + windowStart + ".." + windowEnd);
        }
        return new Trigger(windowStart, windowEnd);
    }
}
