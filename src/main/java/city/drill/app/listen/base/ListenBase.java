/*
 * Event subclass that adds no members, so it behaves exactly as Event.
 */
package city.drill.app.listen.base;

import city.drill.app.analytics.event.Event;

public class ListenBase extends Event {
}
