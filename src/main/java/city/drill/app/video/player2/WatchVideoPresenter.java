/*
 * Playback presenter specialised to ThemePhrase phrases and BilingualText text, with no members of
 * its own.
 */
package city.drill.app.video.player2;

import city.drill.app.core.lesson.engine.flow.playback.PlaybackPresenter;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

public class WatchVideoPresenter extends PlaybackPresenter<ThemePhrase, BilingualText, WatchVideoPresenter> {
}
