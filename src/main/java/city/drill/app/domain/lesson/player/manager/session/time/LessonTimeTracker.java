/*
 * Tracks the playback position in a learning unit as phrase-based time. mCurrentChapterTime counts
 * from the current chapter's start; mCurrentLearningUnitTime is that value plus
 * mPreviousChaptersTime. prepare loads the totals from subclasses once per reset. After that, each
 * PhraseSwitchedEvent moves the position to the new phrase's start and publishes a
 * ChapterTimeUpdated event. LessonTimeQueryHandler answers requests that convert between unit
 * time, chapter time and phrase index, and also serves the used and start times kept by
 * SessionTimeTracker. Phrase starts are sums of earlier phrase durations, so overriding
 * getPhraseDuration shifts every derived position.
 */
package city.drill.app.domain.lesson.player.manager.session.time;

import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetLessonSchedulerRequest;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.state.StateType;
import city.drill.app.core.lesson.impl.player.session.timing.event.ChapterTimeUpdated;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterNumberForLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetChapterUsedTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentChapterStartTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetCurrentLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseEndPositionAtLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseIndexForLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseListInChapter;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseStartInChapter;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetSavedTimeRequest;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetTotalBookTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.RestoreTimeRequest;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

/**
 * LessonTimeTracker is responsible for tracking
 * time inside the learning unit.
 * <p>
 * There is also concept of chapter time.
 * A learning unit is divided in chapters.
 * <p>
 * To keep track of the time the amount of PHRASES that the student got is used.
 */
public abstract class LessonTimeTracker<AMT extends LessonTimeTracker, PHRASE extends Phrase, CS extends ChapterData> extends SessionTimeTracker<AMT> {
    /**
     * Current chapter time measured from the beginning of a chapter
     * In other words, it is the time students spent inside the chapter
     */
    long mCurrentChapterTime = -1L;

    /**
     * The time measured from the beginning of a learning unit
     */
    long mCurrentLearningUnitTime;
    /**
     * The entire length of the learning unit's time
     */
    long mTotalLearningUnitTime;

    /**
     * Set on every prepare and not carried over by copyState. The GetSavedTimeRequest handler
     * subscribes on it, so prepare has to run before that request is handled.
     */
    transient Scheduler mLessonScheduler;

    /**
     * The entire length of the chapter's time
     */
    long mTotalChapterTime;

    /**
     * Combined length of the chapters before the current one, loaded in prepare. It is added to
     * chapter time to get unit time and subtracted to convert back.
     */
    long mPreviousChaptersTime;

    public LessonTimeTracker() {
        getBackend().register(new LessonTimeUpdateHandler());
        getBackend().register(new LessonTimeQueryHandler());
    }

    /**
     * Adds up chapter lengths and returns the first chapter whose end lies beyond chapterTime.
     * With lengths 100, 200, 300 and time 250, the sum reaches 300 > 250 at index 1. A time
     * exactly on a boundary (100) falls into the next chapter. A time at or past the total gives
     * the last index; a negative time or an empty list gives -1.
     */
    public static <CHAPTER extends ChapterContent> int findChapterIndex(long chapterTime, List<CHAPTER> chapters) {
        int index = -1;
        long elapsed = 0L;
        if (chapterTime < 0L) {
            return -1;
        }
        for (int i = 0; i < chapters.size(); i++) {
            elapsed += chapters.get(i).settings.chapterLength;
            ++index;
            if (elapsed > chapterTime)
                break;
        }
        return index;
    }

    @Override
    public Single<Boolean> prepare() {
        // The -1 sentinel means not prepared since reset: only in that case are the
        // previous-chapters and unit totals loaded and the position set to the chapter start.
        // Later calls keep the position, but the scheduler and chapter total are still reloaded
        // every time.
        return (mCurrentChapterTime == -1L ? Single.defer(() -> Single.zip(
                loadPreviousChaptersTime(),
                loadTotalLearningUnitTime(),
                (previousTime, totalTime) -> {
                    mPreviousChaptersTime = previousTime;
                    mTotalLearningUnitTime = totalTime;
                    mCurrentChapterTime = 0L;
                    mCurrentLearningUnitTime = mPreviousChaptersTime;
                    return Boolean.TRUE;
                }
        )) : Single.just(Boolean.TRUE))
                .flatMap(s -> request(new GetLessonSchedulerRequest()))
                .doOnSuccess(scheduler -> mLessonScheduler = scheduler)
                .flatMap(s -> loadTotalChapterTime())
                .doOnSuccess(time -> mTotalChapterTime = time)
                .flatMap(s -> super.prepare());
    }

    @Override
    public void reset() {
        super.reset();
        // Restoring the sentinel makes the next prepare load the totals again.
        mCurrentChapterTime = -1L;
        mCurrentLearningUnitTime = 0L;
        mTotalLearningUnitTime = 0L;
        mTotalChapterTime = 0L;
        mPreviousChaptersTime = 0L;
    }


    @Override
    public void copyState(AMT fromManager, AMT toManager, StateType state) {
        super.copyState(fromManager, toManager, state);
        if (fromManager != null) {
            toManager.mCurrentChapterTime = fromManager.mCurrentChapterTime;
            toManager.mCurrentLearningUnitTime = fromManager.mCurrentLearningUnitTime;
            toManager.mTotalLearningUnitTime = fromManager.mTotalLearningUnitTime;
            toManager.mTotalChapterTime = fromManager.mTotalChapterTime;
            toManager.mPreviousChaptersTime = fromManager.mPreviousChaptersTime;
        }
    }

    /**
     * Time which the phrase lasts
     * @param chapterData current chapter settings
     * @return duration of the phrase
     */
    protected long getPhraseDuration(PHRASE phrase, CS chapterData) {
        // The default ignores chapterData; an override can use it, and every start time, index
        // lookup and phrase span will follow it.
        return phrase.getDuration();
    }

    /**
     * This function finds the phrase which should be played at the start of the given chapter time
     *
     * @param chapterTime time measured at the start of the chapter
     * @param phrases list of the chapter phrases
     * @return phrase index
     */
    protected int findPhraseIndex(long chapterTime, List<PHRASE> phrases, CS chapterData) {
        int value;
        // Outside [0, mTotalChapterTime), the index is extrapolated using the average phrase
        // length. With a total of 10_000 and 5 phrases the average is 2_000, so -3_000 gives -1
        // (integer division truncates) and 12_000 gives 6. With no phrases the average is 1, so
        // the index equals the time.
        if (chapterTime < 0L || chapterTime >= mTotalChapterTime) {
            long averageDuration = (phrases.size() == 0) ? 1 : mTotalChapterTime / phrases.size();
            value = (int) (chapterTime / averageDuration);
        } else {
            // Inside the chapter, the result is the phrase just before the first phrase that
            // starts after chapterTime, or the last phrase if none does. With durations 3_000,
            // 4_000, 5_000 and time 5_000, the starts are 0, 3_000, 7_000; index 2 is the first
            // past 5_000, so the result is 1. Start times are recomputed from zero for each i.
            value = phrases.size() - 1;
            for (int i = 0; i < phrases.size(); i++) {
                if (getPhraseStartTime(i, phrases, chapterData) > chapterTime) {
                    value = i - 1;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Calculates the start time of the phrase
     *
     * @param phraseIndex phrase index
     * @param phrases list of chapter phrases
     * @return time
     */
    protected long getPhraseStartTime(int phraseIndex, List<PHRASE> phrases, CS chapterData) {
        // Sums the durations of all phrases before phraseIndex. An index of 0 or below gives 0; an
        // index past the list size throws from get.
        long currentChapterTime = 0;
        for (int i = 0; i < phraseIndex; i++) {
            currentChapterTime += getPhraseDuration(phrases.get(i), chapterData);
        }
        return currentChapterTime;
    }

    protected void publishTimeState() {
        // Sent after every change of position and on RestoreTimeRequest. Subscribers receive the
        // two positions together with both totals.
        sendEvent(new ChapterTimeUpdated(mCurrentChapterTime,
                mCurrentLearningUnitTime,
                mTotalLearningUnitTime,
                mTotalChapterTime));
    }

    /**
     * These three loaders supply the values prepare stores; they share the milliseconds scale of
     * phrase durations, because the sums are passed to setStartMs.
     */
    protected abstract Single<Long> loadPreviousChaptersTime();

    protected abstract Single<Long> loadTotalLearningUnitTime();

    protected abstract Single<Long> loadTotalChapterTime();

    class LessonTimeQueryHandler {
        /**
         * The current settings are fetched only so findPhraseIndex can pass them on to the
         * duration and start-time calculations.
         */
        private Maybe<Integer> findPhraseIndexAt(long time, List<PHRASE> phrases) {
            return request(new GetCurrentSettingsRequest<CS>())
                    .map(settings -> findPhraseIndex(time, phrases, settings))
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<TimedText> handle(GetPhraseEndPositionAtLearningUnitTime request) {
            // Subtracts mPreviousChaptersTime to get chapter time, finds the phrase there, and
            // returns its span in unit time. With previous 60_000, request 65_000 and the
            // durations above: chapter time 5_000, phrase 1, span 63_000 to 67_000. flatMapMaybe
            // unwraps the Maybe built inside the zip.
            return Single.zip(
                    request(new GetCurrentSettingsRequest<CS>()),
                    request(new GetCurrentPhrasesRequest<PHRASE>()), (settings, phrases) -> findPhraseIndexAt(request.learningUnitTime - mPreviousChaptersTime, phrases)
                    .map(index -> {
                        if (index >= 0 && index < phrases.size()) {
                            long start = getPhraseStartTime(index, phrases, settings);
                            start += mPreviousChaptersTime;
                            long end = start + getPhraseDuration(phrases.get(index), settings);
                            TimedText.SimpleTimedTextBuilder builder = new TimedText.SimpleTimedTextBuilder();
                            builder.setStartMs(start);
                            builder.setStopMs(end);
                            return builder.build();
                        }
                        // An index outside the list, as extrapolation produces for times outside
                        // the chapter, gives a span whose start and stop are -1, set through the
                        // float setters.
                        TimedText.SimpleTimedTextBuilder builder = new TimedText.SimpleTimedTextBuilder();
                        builder.setStart(-1.0f);
                        builder.setStop(-1.0f);
                        return builder.build();
                    })
            ).flatMapMaybe(PredicateUtils.identity());
        }

        @ActionMethod
        public Maybe<TimedText> handle(GetPhraseStartInChapter<PHRASE> request) {
            return request(new GetCurrentSettingsRequest<CS>())
                    .map(settings -> {
                        // If the phrase is not in the list, indexOf gives -1 and the start comes
                        // out as the chapter start.
                        long start = getPhraseStartTime(request.phrases.indexOf(request.phrase), request.phrases, settings);
                        start += mPreviousChaptersTime;
                        long end = start + getPhraseDuration(request.phrase, settings);
                        TimedText.SimpleTimedTextBuilder builder = new TimedText.SimpleTimedTextBuilder();
                        builder.setStartMs(start);
                        builder.setStopMs(end);
                        return builder.build();
                    }).toMaybe();
        }

        @ActionMethod
        public Maybe<Integer> handle(GetChapterNumberForLearningUnitTime<ChapterContent> request) {
            // The unit time is passed in as is, so chapter lengths are counted from the start of
            // the learning unit.
            return Maybe.fromCallable(() -> findChapterIndex(request.learningUnitTime, request.chapters));
        }

        @ActionMethod
        public Maybe<Boolean> handle(RestoreTimeRequest request) {
            return Maybe.fromCallable(() -> {
                // Sends the current state again without changing it.
                publishTimeState();
                return Boolean.TRUE;
            });
        }

        @ActionMethod
        public Maybe<Long> handle(GetCurrentLearningUnitTime request) {
            return Maybe.fromCallable(() -> mCurrentLearningUnitTime);
        }

        @ActionMethod
        public Maybe<Long> handle(GetTotalBookTime request) {
            return Maybe.fromCallable(() -> mTotalLearningUnitTime);
        }

        @ActionMethod
        public Maybe<Integer> handle(GetPhraseListInChapter<PHRASE> request) {
            // Answers with the index of the phrase at the current chapter position.
            return findPhraseIndexAt(mCurrentChapterTime, request.phrases);
        }

        @ActionMethod
        public Maybe<Integer> handle(GetPhraseIndexForLearningUnitTime<PHRASE> request) {
            return findPhraseIndexAt(request.learningUnitTime - mPreviousChaptersTime,
                    request.phrases);
        }

        @ActionMethod
        public Maybe<Boolean> handle(GetSavedTimeRequest request) {
            return Maybe.fromCallable(() -> {
                // The saved unit time is used as given and chapter time is derived from it; unlike
                // the phrase-switch path, there is no cap at the unit total. The update runs on
                // the lesson scheduler.
                mCurrentLearningUnitTime = request.time;
                mCurrentChapterTime = mCurrentLearningUnitTime - mPreviousChaptersTime;
                publishTimeState();
                return Boolean.TRUE;
            }).subscribeOn(mLessonScheduler);
        }

        @ActionMethod
        public Maybe<Long> handle(GetChapterUsedTime request) {
            // This is SessionTimeTracker's measured time, not the phrase-based position.
            return Maybe.fromCallable(LessonTimeTracker.this::getUsedTime);
        }

        @ActionMethod
        public Maybe<ZonedDateTime> handle(GetCurrentChapterStartTime request) {
            return Maybe.fromCallable(LessonTimeTracker.this::getStartTime);
        }
    }

    class LessonTimeUpdateHandler {
        @RequestMethod
        public void handle(PhraseSwitchedEvent<PHRASE> event) {
            // With a current phrase, chapter time jumps to that phrase's start. Without one, an
            // index before or after the list is extrapolated using the average duration: with a
            // total of 10_000 and 5 phrases, index -2 gives -4_000 and index 7 gives 10_000 + 2 *
            // 2_000 = 14_000. An in-range index with no current phrase leaves chapter time as it
            // was.
            bindSingle(request(new GetCurrentSettingsRequest<CS>()),
                    settings -> {
                        long value;
                        if (event.currentPhrase != null) {
                            value = getPhraseStartTime(event.currentPhraseIndex, event.phrases, settings);
                            mCurrentChapterTime = value;
                        } else {
                            value = (event.phrases.size() == 0) ? 1 : mTotalChapterTime / event.phrases.size();
                            if (event.currentPhraseIndex < 0) {
                                mCurrentChapterTime = event.currentPhraseIndex * value;
                            } else if (event.currentPhraseIndex >= event.phrases.size()) {
                                mCurrentChapterTime = mTotalChapterTime + (event.currentPhraseIndex - event.phrases.size()) * value;
                            }
                        }
                        // Unit time is capped at the unit total but has no lower bound, so a
                        // negative chapter time larger than the previous chapters makes it
                        // negative.
                        mCurrentLearningUnitTime = Math.min(mTotalLearningUnitTime, mPreviousChaptersTime + mCurrentChapterTime);

                        publishTimeState();
                    });
        }
    }
}
