package city.drill.app.event.model;

import j.d.r.g_2;
import j.d.r.h_2;

/**
 * Entity schema class for EVENTS is {@link Event}.
 */
public class EventSchema {

    /**
     * Singleton instance of the <code>EVENTS</code> entity schema {@link g_2}.
     */
    public static final g_2 table;
    static {
        // The table holds only the Event entity, so Event.descriptor must be initialized before
        // this block runs.
        final h_2 tableBuilder = new h_2("EVENTS");
        tableBuilder.a(Event.descriptor);
        table = tableBuilder.b();
    }
}
