// Stand-in for org.threeten.bp.temporal.ChronoUnit (ThreeTen backport), under the minified name the app uses; the constants the app uses, converting to the real enum.
package o.c.a.y;

public enum b {
    MILLIS, MINUTES;

    public final org.threeten.bp.temporal.ChronoUnit real = org.threeten.bp.temporal.ChronoUnit.valueOf(name());

    /** between(Temporal, Temporal), for the stand-in date-times and instants. */
    public long g(Object start, Object end) {
        return real.between(o.c.a.e_2.temporal(start), o.c.a.e_2.temporal(end));
    }
}
