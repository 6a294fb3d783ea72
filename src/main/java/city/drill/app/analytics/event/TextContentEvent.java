/*
 * Event payload of a text and its ContentType, both public and final. toString wraps the text in
 * single quotes and prints the type unquoted.
 */
package city.drill.app.analytics.event;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ClassNames;

public class TextContentEvent extends Event {

    public final String text;
    public final ContentType contentType;

    public TextContentEvent(String text, ContentType contentType) {
        this.text = text;
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(TextContentEvent.class) + "{" +
                "text='" + text + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
