package city.drill.app.event.convert;

import city.drill.app.event.model.Event;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.sql.Timestamp;

/**
 * @brief Converter for Event.
 *
 * This conversion helper maps between persisted event entities and
 * the in-memory training event model used by recognition code.
 */
public class EventConverter {
    /** @brief Convert stored event to training event.
     * @param event The event value.
     * @param squishyObserver The squishy Observer value.
     * @return The trainingEvent value.
     * @throws IOException Thrown when this operation fails.*/
    public static TrainingEvent toStoredEvent(Event event, JsonAdapter<Object> squishyObserver) throws IOException {
        // An empty or null type becomes a null event type, and an empty payload becomes null extra
        // data; a type name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        return new TrainingEvent(event.getDate(), StringUtils.isEmpty(event.getEventType())? null:TrainingEventType.valueOf(event.getEventType()), !StringUtils.isEmpty(event.getExtraDataJson())?squishyObserver.fromJson(event.getExtraDataJson()):null);
    }

    /** @brief From stored event.
     * @param trainingEvent The training Event value.
     * @param squishyObserver The squishy Observer value.
     * @return The resulting event.
     * @throws IOException Thrown when this operation fails.*/
    public static Event fromStoredEvent(TrainingEvent trainingEvent, JsonAdapter<Object> squishyObserver) throws IOException {
        Event event = new Event();
        // Copies the milliseconds into a new Timestamp, so the entity does not share the caller's
        // Date; a null date throws here.
        event.setDate(new Timestamp(trainingEvent.getDate().getTime()));
        // The stored type is the enum's toString, which must round-trip through valueOf in
        // toStoredEvent; a null eventType throws.
        event.setEventType(trainingEvent.eventType.toString());
        event.setExtraDataJson(trainingEvent.extraData==null?null: squishyObserver.toJson(trainingEvent.extraData.getData()));
        // Every event built from a training event is marked valid.
        event.setValid(true);
        return event;
    }
}
