// Stand-in for org.threeten.bp.OffsetDateTime (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class l_2 {
    public final org.threeten.bp.OffsetDateTime real;

    l_2(org.threeten.bp.OffsetDateTime real) {
        this.real = real;
    }

    /** now(ZoneId). */
    public static l_2 I(r zone) {
        return new l_2(org.threeten.bp.OffsetDateTime.now(zone.real));
    }

    /** getOffset(). */
    public s F() {
        return new s(real.getOffset());
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
