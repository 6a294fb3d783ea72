package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.flow.model.TimedText;

/**
 * Theme text or its translation
 */
public class BookThemeBase extends TimedText {
    /**
     * Starts the timed text with null; the fields are filled later.
     */
    protected BookThemeBase() {
        super(null);
    }
}
