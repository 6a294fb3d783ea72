/*
 * Supplies phrase result builders to the phrase results manager. For each phrase it asks the bus
 * for the current episode settings and starts a PhraseResult.Builder that carries only the episode
 * number. The phrase argument is never read, so every result created while one episode is current
 * gets the same episode number.
 */
package city.drill.app.episode.settings;

import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.domain.lesson.player.manager.session.result.PhraseResultsManager;
import city.drill.app.watch.main.data.api.lesson.PhraseResult;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Single;

public class EpisodeSettingsLoader extends PhraseResultsManager<ThemePhrase, PhraseResult, PhraseResult.Builder, EpisodeSettingsLoader> {
    @Override
    protected Single<PhraseResult.Builder> createPhraseResult(ThemePhrase phrase) {
        return request(new GetCurrentEpisodeSettings<MediaRequest>())
                .map(episodeSettings -> {
                    PhraseResult.Builder builder = new PhraseResult.Builder();
                    builder.setEpisodeNumber(episodeSettings.episodeNumber);
                    return builder;
                })
                ;
    }
}
