/*
 * Record of one analytics event, held in final fields: when it happened, the lesson time, its
 * EventCategory and EventAction, and an ActionData payload. Instances come only from Builder,
 * whose setters can be chained and called in any order; build copies the builder's current values
 * into a new instance. toString formats the date through ZonedDateTimeAdapter's date format and
 * prints null when no date was set.
 */
package city.drill.app.analytics.event;

import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;

import org.threeten.bp.ZonedDateTime;

public class EventDetails {

    public final ZonedDateTime date;
    public final int lessonTime;
    public final EventCategory category;
    public final EventAction action;
    public final ActionData extraData;

    @Override
    public String toString() {
        return ClassNames.simpleName(EventDetails.class) + "{" +
                "date=" + (date == null ? null : ZonedDateTimeAdapter.getDateFormat().format(date)) +
                ", lessonTime=" + lessonTime +
                ", category=" + category +
                ", action=" + action +
                ", extraData=" + extraData +
                '}';
    }

    /**
     * Private, so Builder.build is the only way in; later builder calls do not change an instance
     * that is already built.
     */
    private EventDetails(Builder builder) {
        date = builder.date;
        lessonTime = builder.lessonTime;
        category = builder.category;
        action = builder.action;
        extraData = builder.extraData;
    }

    public static final class Builder {
        private ZonedDateTime date;
        private int lessonTime;
        private EventCategory category;
        private EventAction action;
        private ActionData extraData;

        public EventDetails.Builder withAction(EventAction val) {
            action = val;
            return this;
        }

        /**
         * Checks nothing: fields never set stay null, and lessonTime stays 0.
         */
        public EventDetails build() {
            return new EventDetails(this);
        }

        public EventDetails.Builder withCategory(EventCategory val) {
            category = val;
            return this;
        }

        public EventDetails.Builder withExtraData(ActionData val) {
            extraData = val;
            return this;
        }

        public EventDetails.Builder withDate(ZonedDateTime val) {
            date = val;
            return this;
        }

        public EventDetails.Builder withLessonTime(int val) {
            lessonTime = val;
            return this;
        }
    }
}
