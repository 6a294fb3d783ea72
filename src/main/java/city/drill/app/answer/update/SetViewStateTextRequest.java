/*
 * Bus action request, typed to a Boolean result, that carries a text with its HintType display
 * type and ContentType in public final fields; the constructor stores each argument as given,
 * nulls included.
 */
package city.drill.app.answer.update;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.result.HintType;

public class SetViewStateTextRequest extends ActionRequest<Boolean> {
    public final String text;
    public final HintType displayType;
    public final ContentType contentType;

    public SetViewStateTextRequest(String text, HintType displayType,
                                   ContentType contentType) {
        this.text = text;
        this.displayType = displayType;
        this.contentType = contentType;
    }

    /**
     * Lists all three fields, with the text quoted.
     */
    @Override
    public String toString() {
        return "SetViewStateTextRequest{" +
                "text='" + text + '\'' +
                ", displayType=" + displayType +
                ", contentType=" + contentType +
                '}';
    }
}
