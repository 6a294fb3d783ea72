// Stand-in for org.threeten.bp.DateTimeUtils (ThreeTen backport), under the minified name the app uses; hands on to the real jar.
package o.c.a;

import java.util.Date;

public final class c {
    private c() {
    }

    /** toInstant(Date). */
    public static f_2 b(Date date) {
        return new f_2(org.threeten.bp.DateTimeUtils.toInstant(date));
    }

    /** toDate(Instant). */
    public static Date d(f_2 instant) {
        return org.threeten.bp.DateTimeUtils.toDate(instant.real);
    }
}
