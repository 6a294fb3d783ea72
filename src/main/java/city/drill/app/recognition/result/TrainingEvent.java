/*
 * Records one training event: when it happened, its type, and extra data wrapped in ActionData.
 * The two shorter constructors chain down to the three-argument one and stamp the current time
 * with new Date(). Every constructor sets extraData to a new ActionData, even for a null extra.
 * matches delegates to matchesAnyOf, which checks the event's type against the given types through
 * ArrayUtils.contains.
 */
package city.drill.app.recognition.result;

import city.drill.app.action.model.ActionData;
import city.drill.app.data.model.util.moshi.DateAdapter;
import city.drill.app.util.ArrayUtils;

import java.util.Date;

public class TrainingEvent
{

    Date date;
    public TrainingEventType eventType;
    public ActionData extraData;

    public TrainingEvent(TrainingEventType eventType)
    {
        this(eventType, null);
    }

    public Date getDate()
    {
        return date;
    }

    public ActionData getExtraData()
    {
        return extraData;
    }

    public boolean matches(TrainingEventType eventType)
    {
        return matchesAnyOf(eventType);
    }

    public boolean matchesAnyOf(TrainingEventType... eventTypes)
    {
        return ArrayUtils.contains(eventType, eventTypes);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("{");
        // A null date prints as an empty value instead of reaching the formatter.
        sb.append("date=" + (this.date==null
            ?""
            :DateAdapter.format(this.date)));
        sb.append(", eventType=" + eventType);
        sb.append(", extra=" + extraData);
        sb.append("}");
        return sb.toString();
    }

    public TrainingEvent(TrainingEventType eventType, Object extra)
    {
        this(new Date(), eventType, extra);
    }

    public TrainingEvent(Date date, TrainingEventType eventType, Object extra)
    {
        this.date = date;
        this.eventType = eventType;
        this.extraData = new ActionData(extra);
    }
}
