package city.drill.app.event.model;

import java.sql.Timestamp;

/**
 * @brief Timed training event entity.
 *
 * This model class stores an event timestamp, type, optional JSON
 * payload and a validity flag.
 */
public class EventBase {
    /** The timestamp field. */
    Timestamp timestamp;
    /** The event Type field. */
    String eventType;
    /** The extra Data Json field. */
    String extraDataJson;
    /** The valid field. */
    boolean valid;
}
