// Stand-in for org.threeten.bp.ZonedDateTime (ThreeTen backport), under the minified name the app uses; wraps the real, final class.
package o.c.a;

public final class u implements Comparable<u> {
    public final org.threeten.bp.ZonedDateTime real;

    u(org.threeten.bp.ZonedDateTime real) {
        this.real = real;
    }

    /** format(DateTimeFormatter). */
    public String D(o.c.a.w.b formatter) {
        return real.format(formatter.real);
    }

    /** isAfter(ChronoZonedDateTime). */
    public boolean G(u other) {
        return real.isAfter(other.real);
    }

    /** isBefore(ChronoZonedDateTime). */
    public boolean H(u other) {
        return real.isBefore(other.real);
    }

    /** toEpochSecond(). */
    public long K() {
        return real.toEpochSecond();
    }

    /** toInstant(). */
    public f_2 L() {
        return new f_2(real.toInstant());
    }

    /** now(). */
    public static u Z() {
        return new u(org.threeten.bp.ZonedDateTime.now());
    }

    /** ofInstant(Instant, ZoneId). */
    public static u c0(f_2 instant, r zone) {
        return new u(org.threeten.bp.ZonedDateTime.ofInstant(instant.real, zone.real));
    }

    /** parse(CharSequence, DateTimeFormatter). */
    public static u g0(CharSequence text, o.c.a.w.b formatter) {
        return new u(org.threeten.bp.ZonedDateTime.parse(text, formatter.real));
    }

    /** plus(long, TemporalUnit). */
    public u y(long amount, o.c.a.y.b unit) {
        return new u(real.plus(amount, unit.real));
    }

    @Override
    public int compareTo(u other) {
        return real.compareTo(other.real);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof u && ((u) o).real.equals(real);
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
