/*
 * A StickyMessage with no payload whose toString returns only a fixed label.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;

public class ApplicationPackageUpdatedEvent extends StickyMessage {

    public ApplicationPackageUpdatedEvent() {

    }

    @Override
    public String toString() {
        return "ApplicationPackageUpdated{" +
                '}';
    }
}
