package city.drill.app.phrase.position;

import city.drill.app.lesson.flow.model.PhraseNavigator;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

/**
 * Moves through the phrases of the watch lesson; all navigation comes from
 * {@link PhraseNavigator}.
 */
public class WatchPhraseActionsManager extends PhraseNavigator<ThemePhrase, WatchPhraseActionsManager> {
}
