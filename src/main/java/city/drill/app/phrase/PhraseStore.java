/*
 * The display item store specialized for book themes and display items, with no added behavior.
 */
package city.drill.app.phrase;

import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.core.lesson.engine.scenario.word.DisplayItemStore;

public class PhraseStore extends DisplayItemStore<BookTheme, DisplayItem, PhraseStore> {}
