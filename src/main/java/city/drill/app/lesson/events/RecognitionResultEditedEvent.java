/*
 * A StickyMessage that carries one text string, set once in the constructor, which toString prints
 * inside single quotes.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;

public class RecognitionResultEditedEvent extends StickyMessage {
    public final String text;

    public RecognitionResultEditedEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "RecognitionResultEdited{" +
                "text='" + text + '\'' +
                '}';
    }
}
