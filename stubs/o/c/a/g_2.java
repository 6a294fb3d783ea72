// Stand-in for org.threeten.bp.LocalDate (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class g_2 {
    public final org.threeten.bp.LocalDate real;

    g_2(org.threeten.bp.LocalDate real) {
        this.real = real;
    }

    /** now(). */
    public static g_2 l0() {
        return new g_2(org.threeten.bp.LocalDate.now());
    }

    /** getDayOfWeek(). */
    public d_2 Y() {
        return d_2.of(real.getDayOfWeek());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && ((g_2) o).real.equals(real);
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
