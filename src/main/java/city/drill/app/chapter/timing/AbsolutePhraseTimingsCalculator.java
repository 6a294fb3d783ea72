/*
 * Turns a watch lesson's settings into the timings the lesson time tracker needs. Each load method
 * asks the bus for the current lesson or episode settings and maps out one length. The two
 * overrides handle lessons whose absolutePhraseTimings flag is set. In those lessons a phrase's
 * start and stop times count from the start of the whole media rather than from the chapter, so
 * start times are shifted back by previousChaptersLength and durations lose any part outside the
 * chapter window. When the flag is off, the base duration and the raw start time pass through
 * unchanged.
 */
package city.drill.app.chapter.timing;

import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

import io.reactivex.Single;

import java.util.List;

public class AbsolutePhraseTimingsCalculator
        extends LessonTimeTracker<AbsolutePhraseTimingsCalculator, ThemePhrase, WatchLessonState> {

    public AbsolutePhraseTimingsCalculator() {
        getBus().register(new Handler2());
    }

    @Override
    protected Single<Long> loadPreviousChaptersTime() {
        return request(new GetCurrentSettingsRequest<WatchLessonState>())
                .map(lessonState -> lessonState.previousChaptersLength);
    }

    @Override
    protected Single<Long> loadTotalChapterTime() {
        return request(new GetCurrentSettingsRequest<WatchLessonState>())
                .map(lessonState -> lessonState.chapterLength);
    }

    @Override
    protected Single<Long> loadTotalLearningUnitTime() {
        return request(new GetCurrentEpisodeSettings<MediaRequest>())
                .map(episodeSettings -> episodeSettings.mediaLength);
    }

    @Override
    protected long getPhraseDuration(ThemePhrase phrase, WatchLessonState lessonState) {
        // The chapter window runs from previousChaptersLength to previousChaptersLength +
        // chapterLength. Example: with 10000 and 5000 the window is 10000..15000, and a phrase
        // from 9000 to 16000 loses 1000 before the window and 1000 after it.
        long res = super.getPhraseDuration(phrase, lessonState);
        if (lessonState.absolutePhraseTimings) {
            if (phrase.foreign.getStartMs() < lessonState.previousChaptersLength) {
                res -= lessonState.previousChaptersLength - phrase.foreign.getStartMs();
            }

            long chapterEnd = lessonState.previousChaptersLength + lessonState.chapterLength;
            if (phrase.foreign.getStopMs() > chapterEnd) {
                res -= phrase.foreign.getStopMs() - chapterEnd;
            }
        }
        return res;
    }

    @Override
    protected long getPhraseStartTime(int position, List<ThemePhrase> phrases, WatchLessonState lessonState) {
        // Example: with previousChaptersLength 10000, a start of 12000 becomes 2000. A start of
        // 9000 gives -1000, which is clamped to 0, so a phrase that began in an earlier chapter
        // starts at this chapter's beginning.
        long res = phrases.get(position).foreign.getStartMs();
        if (lessonState.absolutePhraseTimings) {
            res -= lessonState.previousChaptersLength;
            if (res < 0) {
                res = 0;
            }
        }
        return res;
    }

    class Handler2 {
    }

}
