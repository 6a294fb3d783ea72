/*
 * One piece of message text tagged with a MessageType, a float start and stop, and optional plural
 * forms read from the JSON key "plural".
 */
package city.drill.app.data.api.model;

import city.drill.app.actions.MessageType;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

public class TextSpan {

    public MessageType type;
    public String text;
    public float start;
    public float stop;
    @Json(name = "plural")
    public PluralForms pluralTextResource;

    /**
     * text is wrapped in single quotes; the plural forms print through their own toString, or as
     * null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append(ClassNames.simpleName(TextSpan.class))
                .append("{")
                .append("type=")
                .append(type)
                .append(", text='")
                .append(text)
                .append('\'')
                .append(", start=")
                .append(start)
                .append(", stop=")
                .append(stop)
                .append(", pluralTextResource=")
                .append(pluralTextResource)
                .append("}")
                .toString();
    }
}
