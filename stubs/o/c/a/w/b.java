// Stand-in for org.threeten.bp.format.DateTimeFormatter (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a.w;

import java.util.Locale;

public final class b {
    public final org.threeten.bp.format.DateTimeFormatter real;

    b(org.threeten.bp.format.DateTimeFormatter real) {
        this.real = real;
    }

    /** ISO_LOCAL_DATE_TIME: its one caller formats a local date-time. */
    public static final b l = new b(org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME);

    /** format(TemporalAccessor), for the stand-in date-times and instants. */
    public String b(Object temporal) {
        return real.format(o.c.a.e_2.temporal(temporal));
    }

    /** ofPattern(String). */
    public static b h(String pattern) {
        return new b(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** ofPattern(String, Locale). */
    public static b i(String pattern, Locale locale) {
        return new b(org.threeten.bp.format.DateTimeFormatter.ofPattern(pattern, locale));
    }

    /** withZone(ZoneId). */
    public b q(o.c.a.r zone) {
        return new b(real.withZone(zone.real));
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
