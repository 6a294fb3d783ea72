// Stand-in for org.threeten.bp.temporal.TemporalAdjusters (ThreeTen backport), under the minified name the app uses; hands on to the real jar.
package o.c.a.y;

public final class g_2 {
    private g_2() {
    }

    /** nextOrSame(DayOfWeek). */
    public static org.threeten.bp.temporal.TemporalAdjuster a(o.c.a.d_2 dayOfWeek) {
        return org.threeten.bp.temporal.TemporalAdjusters.nextOrSame(dayOfWeek.real());
    }
}
