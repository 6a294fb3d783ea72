package city.drill.app.data.api.model.util.moshi;

import f.g.a.a0;
import f.g.a.g_2;

import o.c.a.r;
import o.c.a.u;

public class ZonedDateTimeAdapter {

    /**
     * Each thread keeps its own lazily built formatter.
     */
    static ThreadLocal<o.c.a.w.b> mDateFormat = new ThreadLocal<>();

    public static o.c.a.w.b getDateFormat() {
        o.c.a.w.b result = mDateFormat.get();
        if (result == null) {
            // Millisecond timestamps with an offset, e.g. "2000-01-01T12:00:00.000Z"; the
            // formatter is pinned to the zone "Z".
            result = o.c.a.w.b.h("yyyy-MM-dd'T'HH:mm:ss.SSSX").q(r.C("Z"));
            mDateFormat.set(result);
        }
        return result;
    }

    @g_2
    public u fromJson(String value) {
        return value == null ? null :
                u.g0(value, getDateFormat());
    }

    @a0
    public String toJson(u value) {
        return value == null ? null : value.D(getDateFormat());
    }

}
