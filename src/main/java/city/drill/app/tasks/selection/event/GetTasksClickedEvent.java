/*
 * Sticky bus message with no payload, sent by TaskSelectionPresenter when confirm is clicked while
 * no schedule is set.
 */
package city.drill.app.tasks.selection.event;

import city.drill.app.bus.StickyMessage;

public class GetTasksClickedEvent extends StickyMessage
{
    @Override
    public String toString()
    {
        return "GetTasksClickedEvent" + "{" +
               "}";
    }
}
