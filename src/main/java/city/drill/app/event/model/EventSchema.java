package city.drill.app.event.model;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

/**
 * Entity schema class for EVENTS is {@link Event}.
 */
public class EventSchema {

    /**
     * Singleton instance of the <code>EVENTS</code> entity schema {@link EntityModel}.
     */
    public static final EntityModel table;
    static {
        // The table holds only the Event entity, so Event.descriptor must be initialized before
        // this block runs.
        final EntityModelBuilder tableBuilder = new EntityModelBuilder("EVENTS");
        tableBuilder.addType(Event.descriptor);
        table = tableBuilder.build();
    }
}
