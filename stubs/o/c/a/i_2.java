// Stand-in for org.threeten.bp.LocalTime (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class i_2 implements Comparable<i_2> {
    public final org.threeten.bp.LocalTime real;

    i_2(org.threeten.bp.LocalTime real) {
        this.real = real;
    }

    /** format(DateTimeFormatter). */
    public String E(o.c.a.w.b formatter) {
        return real.format(formatter.real);
    }

    /** parse(CharSequence, DateTimeFormatter). */
    public static i_2 V(CharSequence text, o.c.a.w.b formatter) {
        return new i_2(org.threeten.bp.LocalTime.parse(text, formatter.real));
    }

    @Override
    public int compareTo(i_2 other) {
        return real.compareTo(other.real);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof i_2 && ((i_2) o).real.equals(real);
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
