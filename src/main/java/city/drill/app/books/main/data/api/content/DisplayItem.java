/*
 * Bilingual text that can serve as a level item: its display name is its toString text, and it
 * returns itself as the level item.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.core.learning.engine.logic.words.BilingualText;

public class DisplayItem extends BilingualText implements LevelItem {
	@Override
	public String getDisplayName() {
		return toString();
	}

	@Override
	public LevelItem asLevelItem() {
		return this;
	}
}
