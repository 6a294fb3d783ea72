package city.drill.app.core.lesson.engine.scenario.word;

import city.drill.app.action.core.AsyncActionManager;

/**
 * Base of the child action managers that keep the phrases (PHRASE) and words (ITEM) of a lesson
 * scene for playback.
 */
public class DisplayItemStore<PHRASE, ITEM, AM extends DisplayItemStore> extends AsyncActionManager<AM> {
}
