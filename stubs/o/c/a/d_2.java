// Stand-in for org.threeten.bp.DayOfWeek (ThreeTen backport), under the minified name the app uses; the same constants, converting to the real enum.
package o.c.a;

public enum d_2 {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    static d_2 of(org.threeten.bp.DayOfWeek real) {
        return real == null ? null : values()[real.ordinal()];
    }

    public org.threeten.bp.DayOfWeek real() {
        return org.threeten.bp.DayOfWeek.values()[ordinal()];
    }

    /** plus(long days). */
    public d_2 o(long days) {
        return of(real().plus(days));
    }
}
