// Stand-in for org.threeten.bp.Duration (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class e_2 {
    public final org.threeten.bp.Duration real;

    e_2(org.threeten.bp.Duration real) {
        this.real = real;
    }

    /** between(Temporal, Temporal), for the stand-in date-times and instants. */
    public static e_2 g(Object startInclusive, Object endExclusive) {
        return new e_2(org.threeten.bp.Duration.between(temporal(startInclusive), temporal(endExclusive)));
    }

    public static org.threeten.bp.temporal.Temporal temporal(Object value) {
        if (value instanceof h_2) return ((h_2) value).real;
        if (value instanceof u) return ((u) value).real;
        if (value instanceof f_2) return ((f_2) value).real;
        if (value instanceof l_2) return ((l_2) value).real;
        if (value instanceof i_2) return ((i_2) value).real;
        return (org.threeten.bp.temporal.Temporal) value;
    }

    /** getSeconds(). */
    public long j() {
        return real.getSeconds();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
