/*
 * Immutable sticky bus message carrying a view text together with its HintType display type and
 * ContentType; it has the same three fields as SetViewStateTextRequest.
 */
package city.drill.app.answer.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.result.HintType;

public class ViewStateTextUpdated extends StickyMessage {
    public final String text;
    public final HintType displayType;
    public final ContentType contentType;

    public ViewStateTextUpdated(String text, HintType displayType, ContentType contentType) {
        this.text = text;
        this.displayType = displayType;
        this.contentType = contentType;
    }

    /**
     * The text is wrapped in single quotes, so a null text prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "ViewStateTextUpdated{" +
                "text='" + text + '\'' +
                ", displayType=" + displayType +
                ", contentType=" + contentType +
                '}';
    }
}
