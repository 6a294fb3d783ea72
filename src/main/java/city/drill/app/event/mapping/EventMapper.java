/*
 * Converts analytics events between the stored AnalyticsEvent form and the EventDetails form,
 * field by field, in both directions. Category and action travel as enum names, extra data as JSON
 * written and read by the given Moshi adapter, and the date as a point in time.
 */
package city.drill.app.event.mapping;

import city.drill.app.action.model.ActionData;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.analytics.storage.AnalyticsEvent;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class EventMapper {
    public static EventDetails toEvent(AnalyticsEvent model, JsonAdapter<Object> adapter) throws IOException {
        EventDetails.Builder builder = new EventDetails.Builder();
        // The stored timestamp is read back in the device's default zone, so the instant is kept
        // but not the zone it was recorded in.
        builder.withDate(ZonedDateTime.ofInstant(DateTimeUtils.toInstant(model.getDate()), ZoneId.systemDefault()));
        builder.withLessonTime(model.getLessonTime());
        // An empty category or action reads back as null. Any other text must be an exact constant
        // name, or valueOf throws IllegalArgumentException.
        builder.withCategory(StringUtils.isEmpty(model.getCategory()) ? null : EventCategory.valueOf(model.getCategory()));
        builder.withAction(StringUtils.isEmpty(model.getAction()) ? null : EventAction.valueOf(model.getAction()));
        builder.withExtraData(StringUtils.isEmpty(model.getExtraDataJson()) ? null :
                new ActionData(adapter.fromJson(model.getExtraDataJson())));
        return builder.build();
    }

    public static AnalyticsEvent toModel(EventDetails event, JsonAdapter<Object> adapter) throws IOException {
        AnalyticsEvent model = new AnalyticsEvent();
        model.setDate(DateTimeUtils.toSqlTimestamp(event.date.toInstant()));
        model.setLessonTime(event.lessonTime);
        // Written with toString, which must give the constant name for the valueOf calls in
        // toEvent to read it back.
        model.setCategory(event.category == null ? null : event.category.toString());
        model.setAction(event.action == null ? null : event.action.toString());
        model.setExtraDataJson(event.extraData == null ? null :
                adapter.toJson(event.extraData.getData()));
        return model;
    }
}
