// Stand-in for org.threeten.bp.ZoneOffset (ThreeTen backport), under the minified name its place gives (the app
// reaches it only through OffsetDateTime.getOffset()); wraps the real, final class.
package o.c.a;

public final class s {
    public final org.threeten.bp.ZoneOffset real;

    s(org.threeten.bp.ZoneOffset real) {
        this.real = real;
    }

    /** getTotalSeconds(). */
    public int K() {
        return real.getTotalSeconds();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
