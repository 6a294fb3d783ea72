/*
 * The kinds an Event can be tagged with and tested against through isEventType.
 */
package city.drill.app.util.events;

public enum EventType {
    CLEAR_TASK,
    EVENT_MESSAGE
}
