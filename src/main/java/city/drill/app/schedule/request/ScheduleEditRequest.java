/*
 * Action request that carries no data and is typed to a Boolean result; toString is its only
 * behaviour.
 */
package city.drill.app.schedule.request;

import city.drill.app.bus.ActionRequest;

//--------------------------------------------------------------------------------------------------

public class ScheduleEditRequest extends ActionRequest<Boolean>
    {
    //----------------------------------------------------------------------------------------------

    public ScheduleEditRequest()
        {
        }

    @Override
    public String toString()
        {
        // Nothing is appended between the braces, so the result is always ScheduleEditRequest{}.
        final StringBuilder sb = new StringBuilder("ScheduleEditRequest{");
        sb.append('}');
        return sb.toString();
        }

    //----------------------------------------------------------------------------------------------
    }
