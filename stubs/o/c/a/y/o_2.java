// Stand-in for org.threeten.bp.temporal.WeekFields (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a.y;

import java.util.Locale;

public final class o_2 {
    public final org.threeten.bp.temporal.WeekFields real;

    o_2(org.threeten.bp.temporal.WeekFields real) {
        this.real = real;
    }

    /** of(Locale). */
    public static o_2 e(Locale locale) {
        return new o_2(org.threeten.bp.temporal.WeekFields.of(locale));
    }

    /** getFirstDayOfWeek(). */
    public o.c.a.d_2 c() {
        return o.c.a.d_2.values()[real.getFirstDayOfWeek().ordinal()];
    }
}
