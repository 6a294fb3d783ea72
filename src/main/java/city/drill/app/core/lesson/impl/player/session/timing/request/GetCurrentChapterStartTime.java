package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.bus.ActionRequest;

import org.threeten.bp.ZonedDateTime;

/**
 * Answered with a value of type ZonedDateTime; the request itself has no fields.
 */
public class GetCurrentChapterStartTime extends ActionRequest<ZonedDateTime> {
    @Override
    public String toString() {
        return "GetCurrentChapterStartTime{" + "}";
    }
}
