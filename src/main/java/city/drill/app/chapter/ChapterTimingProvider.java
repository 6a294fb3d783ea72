/*
 * Supplies the three timing values that the lesson time tracker asks for. Each value comes from
 * sending a request and mapping the reply. The time of earlier chapters comes from the current
 * settings, the chapter total is a sum over the current phrases, and the episode length comes from
 * the current episode settings. The constructor registers an empty Marker object on the bus.
 */
package city.drill.app.chapter;

import city.drill.app.books.main.data.api.content.BookLessonSet;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;

import io.reactivex.Single;

public class ChapterTimingProvider extends LessonTimeTracker<ChapterTimingProvider, BookTheme, BookLessonSet> {

    public ChapterTimingProvider() {
        getBus().register(new Marker());
    }

    @Override
    protected Single<Long> loadPreviousChaptersTime() {
        return request(new GetCurrentSettingsRequest<>())
                .map((settings) -> settings.previousChaptersLength);
    }

    @Override
    protected Single<Long> loadTotalChapterTime() {
        // The zip waits for both the current phrases and the current settings before summing. Each
        // phrase's duration is computed from that phrase together with the settings. An empty
        // phrase list gives 0.
        return Single.zip(request(new GetCurrentPhrasesRequest<BookTheme>()),
                request(new GetCurrentSettingsRequest<BookLessonSet>()),
                (phrases, settings) -> {
                    long totalTime = 0;
                    for (BookTheme phrase : phrases) {
                        totalTime += getPhraseDuration(phrase, settings);
                    }
                    return totalTime;
                });
    }

    @Override
    protected Single<Long> loadTotalLearningUnitTime() {
        return request(new GetCurrentEpisodeSettings<MediaRequest>())
                .map((episodeSettings) -> episodeSettings.mediaLength);
    }

    class Marker{}
}
