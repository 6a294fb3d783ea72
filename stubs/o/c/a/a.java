// Stand-in for org.threeten.bp.Clock (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class a {
    public final org.threeten.bp.Clock real;

    a(org.threeten.bp.Clock real) {
        this.real = real;
    }

    /** systemDefaultZone(). */
    public static a d() {
        return new a(org.threeten.bp.Clock.systemDefaultZone());
    }

    /** getZone(). */
    public r a() {
        return new r(real.getZone());
    }
}
