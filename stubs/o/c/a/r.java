// Stand-in for org.threeten.bp.ZoneId (ThreeTen backport), under the minified name the app uses; wraps the real class.
package o.c.a;

public final class r {
    public final org.threeten.bp.ZoneId real;

    r(org.threeten.bp.ZoneId real) {
        this.real = real;
    }

    /** of(String). */
    public static r C(String zoneId) {
        return new r(org.threeten.bp.ZoneId.of(zoneId));
    }

    /** systemDefault(). */
    public static r F() {
        return new r(org.threeten.bp.ZoneId.systemDefault());
    }

    /** getId(). */
    public String o() {
        return real.getId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof r && ((r) o).real.equals(real);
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
