package city.drill.app.feature.reader.main.learning.phrase;

import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.lesson.flow.model.PhraseNavigator;

/**
 * Moves through the phrases (book themes) of the reader lesson; all navigation comes from
 * {@link PhraseNavigator}.
 */
public class PhraseActionsManager extends PhraseNavigator<BookTheme, PhraseActionsManager> {
}
