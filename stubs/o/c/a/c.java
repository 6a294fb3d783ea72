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

    /** toSqlTimestamp(Instant): the app stores it in Timestamp fields (a Timestamp is a Date). */
    public static java.sql.Timestamp d(f_2 instant) {
        return org.threeten.bp.DateTimeUtils.toSqlTimestamp(instant.real);
    }
}
