// Stand-in for org.threeten.bp.Instant (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class f_2 implements Comparable<f_2> {
    public final org.threeten.bp.Instant real;

    f_2(org.threeten.bp.Instant real) {
        this.real = real;
    }

    /** ofEpochMilli(long). */
    public static f_2 J(long epochMilli) {
        return new f_2(org.threeten.bp.Instant.ofEpochMilli(epochMilli));
    }

    /** toEpochMilli(). */
    public long T() {
        return real.toEpochMilli();
    }

    @Override
    public int compareTo(f_2 other) {
        return real.compareTo(other.real);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f_2 && ((f_2) o).real.equals(real);
    }

    @Override
    public int hashCode() {
        return real.hashCode();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
