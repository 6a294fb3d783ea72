// Stand-in for org.threeten.bp.LocalDateTime (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class h_2 implements Comparable<h_2> {
    public final org.threeten.bp.LocalDateTime real;

    h_2(org.threeten.bp.LocalDateTime real) {
        this.real = real;
    }

    /** format(DateTimeFormatter). */
    public String E(o.c.a.w.b formatter) {
        return real.format(formatter.real);
    }

    /** isAfter(ChronoLocalDateTime). */
    public boolean G(h_2 other) {
        return real.isAfter(other.real);
    }

    /** isBefore(ChronoLocalDateTime). */
    public boolean H(h_2 other) {
        return real.isBefore(other.real);
    }

    /** toLocalDate(). */
    public g_2 M() {
        return new g_2(real.toLocalDate());
    }

    /** now(). */
    public static h_2 a0() {
        return new h_2(org.threeten.bp.LocalDateTime.now());
    }

    /** of(LocalDate, LocalTime). */
    public static h_2 d0(g_2 date, i_2 time) {
        return new h_2(org.threeten.bp.LocalDateTime.of(date.real, time.real));
    }

    /** parse(CharSequence, DateTimeFormatter). */
    public static h_2 f0(CharSequence text, o.c.a.w.b formatter) {
        return new h_2(org.threeten.bp.LocalDateTime.parse(text, formatter.real));
    }

    /** plusDays(long). */
    public h_2 i0(long days) {
        return new h_2(real.plusDays(days));
    }

    /** plusWeeks(long). */
    public h_2 m0(long weeks) {
        return new h_2(real.plusWeeks(weeks));
    }

    /** with(TemporalAdjuster). */
    public h_2 t(org.threeten.bp.temporal.TemporalAdjuster adjuster) {
        return new h_2(real.with(adjuster));
    }

    @Override
    public int compareTo(h_2 other) {
        return real.compareTo(other.real);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h_2 && ((h_2) o).real.equals(real);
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
