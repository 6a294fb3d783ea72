/*
 * Sticky bus message with no payload; toString yields the class name followed by empty braces.
 */
package city.drill.app.tasks.selection.event;

import city.drill.app.bus.StickyMessage;

public class AllTasksCompletedEvent extends StickyMessage
{
    @Override
    public String toString()
    {
        return "AllTasksCompletedEvent" + "{" +
               "}";
    }
}
