/*
 * Packs a course id, a lesson number and a collection of analytics events into one object for
 * JSON, turning each event into a fixed-position array.
 */
package city.drill.app.data.api.model;

import city.drill.app.analytics.event.EventDetails;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalyticsPayload {
    public AnalyticsPayload(String courseId, long lessonNumber, Collection<EventDetails> analyticsEvents) {
        this.courseId = courseId;
        this.lessonNumber = lessonNumber;
        analyticsData = new ArrayList<>();
        if (analyticsEvents != null) {
            for (EventDetails event : analyticsEvents) {
                // Position is the only label here: category id, action id, extra data value, date,
                // lesson time. A null collection just leaves the list empty.
                analyticsData.add(new Object[] {event.category.getId(), event.action.getId(), event.extraData.getValue(), event.date, event.lessonTime});
            }
        }
    }

    public String courseId;

    public long lessonNumber;

    @Json(name = "analyticsData")
    List<Object[]> analyticsData;
}
