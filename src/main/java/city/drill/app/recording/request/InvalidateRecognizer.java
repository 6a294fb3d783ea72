/*
 * ActionRequest answered with a Boolean that carries a single ContentType, fixed at construction.
 * toString embeds it by string concatenation, which prints null when none was given.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;

public class InvalidateRecognizer extends ActionRequest<Boolean> {

    public final ContentType contentType;

    public InvalidateRecognizer(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "InvalidateRecognizer" + "{" +
                "contentType=" + contentType +
                "}";
    }

}
