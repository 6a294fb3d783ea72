/*
 * Builds the result record for a phrase. It pairs the current episode settings with the phrase's
 * audio chunk for foreign content, then copies the episode number and the chunk's chapter number
 * into a new result builder.
 */
package city.drill.app.theme.flow;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.PhraseResultData;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.domain.lesson.player.manager.session.result.PhraseResultsManager;
import city.drill.app.theme.request.ThemeForPhraseRequest;

import io.reactivex.Single;

public class ThemeFlow extends PhraseResultsManager<BookTheme, PhraseResultData, PhraseResultData.PhraseResultDataBuilder, ThemeFlow> {
    @Override
    protected Single<PhraseResultData.PhraseResultDataBuilder> createPhraseResult(BookTheme phrase) {
        Single<MediaRequest> episodeSettingsSource = request(new GetCurrentEpisodeSettings<>());
        Single<BookAudioChunk> chapterSource = request(new ThemeForPhraseRequest(phrase, ContentKind.FOREIGN));

        // The zip emits only after both requests succeed. The chapter number comes from the
        // matched chunk, not from the phrase's own theme id.
        return Single.zip(episodeSettingsSource, chapterSource, (settings, chunk) -> {
            PhraseResultData.PhraseResultDataBuilder builder = new PhraseResultData.PhraseResultDataBuilder();
            builder.setEpisodeNumber(settings.episodeNumber);
            builder.setChapterNumber(chunk.chapterNumber);
            return builder;
        });
    }

}
