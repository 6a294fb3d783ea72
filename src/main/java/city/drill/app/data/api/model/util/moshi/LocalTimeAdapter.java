package city.drill.app.data.api.model.util.moshi;

import f.g.a.a0;
import f.g.a.g_2;

import o.c.a.i_2;

public class LocalTimeAdapter {

    /**
     * One formatter per thread, created lazily, so parsing on several threads never shares an
     * instance.
     */
    static ThreadLocal<o.c.a.w.b> mDateFormat = new ThreadLocal<>();

    public static o.c.a.w.b getDateFormat() {
        o.c.a.w.b result = mDateFormat.get();
        if (result == null) {
            result = o.c.a.w.b.h("H:mm");
            mDateFormat.set(result);
        }
        return result;
    }

    @g_2
    i_2 fromJson(String value) {
        // Times are parsed as hour and minute, e.g. "9:05" or "17:30"; null passes through as
        // null.
        return  value == null ? null : i_2.V(value, getDateFormat());
    }

    @a0
    String toJson(i_2 value) {
        return value == null ? null : value.E(getDateFormat());
    }

}
