package city.drill.app.analytics.event;

/**
 * Base class for analytics event payloads.
 */
public class Event {

}
