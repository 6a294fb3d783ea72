/*
 * Carries the settings of one learning unit to be removed through the request bus; the Boolean
 * type argument is the result type a handler answers with.
 */
package city.drill.app.features.watch.media.data.list.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

/**
 * Request to remove the data of a learning unit
 */

public class RemoveMediaDataRequest extends ActionRequest<Boolean> {

    public final IdentifiedLessonSettings media;

    public RemoveMediaDataRequest(IdentifiedLessonSettings media) {
        this.media = media;
    }

    @Override
    public String toString() {
        return "RemoveMediaDataRequest{" +
                "media=" + media +
                '}';
    }
}
