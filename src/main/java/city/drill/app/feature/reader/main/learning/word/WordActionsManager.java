package city.drill.app.feature.reader.main.learning.word;

import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.core.learning.engine.logic.words.WordsActionsManager;

/**
 * Moves through the words (display items) of the reader's current phrase; all navigation comes
 * from {@link WordsActionsManager}.
 */
public class WordActionsManager extends WordsActionsManager<DisplayItem, WordActionsManager> {
}
