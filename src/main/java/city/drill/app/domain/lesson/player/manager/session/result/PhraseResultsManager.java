/*
 * Records a result for each phrase the learner leaves and serves the gathered list on request. On
 * each PhraseSwitchedEvent that has a previous phrase, PhraseRecorder gathers four things: a
 * timestamp shifted to server time, the current learning unit, the lesson's total used time, and a
 * builder made by the subclass from that phrase. It then fills in the builder and stores one
 * PHRASE_RESULT. mLastUsedLessonTime holds the used time at the last recording, so each entry is
 * charged only the time since then. PhraseResultsProvider returns a copy of the list; reset clears
 * both fields, and copyState carries both to another instance.
 */
package city.drill.app.domain.lesson.player.manager.session.result;

import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.lesson.model.PhraseResult;
import city.drill.app.action.core.ActionManager;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.state.StateType;
import city.drill.app.domain.lesson.player.manager.session.result.request.GetPhraseResults;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetLessonUsedTime;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentGlobalLessonSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.util.Optional;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZonedDateTime;

public abstract class PhraseResultsManager<PHRASE extends TranslatedPhrase<? extends TimedText> & Phrase,
        PHRASE_RESULT extends PhraseResult, PHRASE_RESULT_BUILDER extends PhraseResult.PhraseResultBuilder<PHRASE_RESULT_BUILDER, PHRASE_RESULT>,
        AM extends PhraseResultsManager> extends ActionManager<AM> {
    List<PHRASE_RESULT> mPhraseResults = new ArrayList<>();
    /**
     * Lesson used time in milliseconds when the last phrase was recorded. It is 0 after reset, so
     * the first recorded phrase is charged all the used time up to that point.
     */
    long mLastUsedLessonTime;

    public PhraseResultsManager() {
        getBackend().register(new PhraseResultsProvider());
        getBackend().register(new PhraseRecorder());
    }

    @Override
    public void reset() {
        super.reset();
        mPhraseResults.clear();
        mLastUsedLessonTime = 0L;
    }

    @Override
    public void copyState(AM fromManager, AM toManager, StateType state) {
        super.copyState(fromManager, toManager, state);

        if (fromManager != null) {
            toManager.mPhraseResults.clear();
            toManager.mPhraseResults.addAll(fromManager.mPhraseResults);
            toManager.mLastUsedLessonTime = fromManager.mLastUsedLessonTime;
        }
    }

    /**
     * The subclass starts the builder from the phrase just left. The recorder then calls the
     * shared setters on it, so any value set here for those same fields is overwritten.
     */
    protected abstract Single<PHRASE_RESULT_BUILDER> createPhraseResult(PHRASE previousPhrase);

    class PhraseRecorder {
        @RequestMethod
        public void handle(PhraseSwitchedEvent<PHRASE> event) {
            // A switch with no previous phrase records nothing.
            if (event.previousPhrase != null) {
                // The inner zip adds the settings' serverTimeOffset in milliseconds to the local
                // clock; an offset of 1500 turns 12:00:00.000 into 12:00:01.500. Optional::get
                // makes the whole chain fail when no learning unit is present.
                bindCompletableQuietly(Single.zip(Single.zip(request(new GetCurrentGlobalLessonSettings<city.drill.app.lesson.model.LessonSchedule>()),
                        Single.just(ZonedDateTime.now()),
                        (settings, now) -> now.plus(settings.serverTimeOffset, org.threeten.bp.temporal.ChronoUnit.MILLIS)),
                        request(new GetCurrentLearningUnitRequest<>()).map(Optional::get),
                        request(new GetLessonUsedTime()),
                        createPhraseResult(event.previousPhrase),
                        (now, learningUnit, usedTime, builder) -> Completable.fromAction(() -> {
                            mPhraseResults.add(builder
                                    .setLearningUnitId(learningUnit.id)
                                    .setPhraseId(event.previousPhrase.phraseId)
                                    .setUsedLessonTime(TimeUnit.MILLISECONDS.toSeconds(usedTime - mLastUsedLessonTime))
                                    .setCompletionTime(now)
                                    .setStart(event.previousPhrase.foreign.start)
                                    .setStop(event.previousPhrase.foreign.stop)
                                    .build());
                            // The baseline is stored in milliseconds after the add. The next delta
                            // therefore starts from 95_400, and the 400 ms cut off above are
                            // counted in the next entry.
                            mLastUsedLessonTime = usedTime;
                        })).flatMapCompletable(PredicateUtils.identity()));
            }
        }
    }

    class PhraseResultsProvider {
        @ActionMethod
        public Maybe<List<PHRASE_RESULT>> handle(GetPhraseResults<PHRASE_RESULT> request) {
            // The copy is taken at subscription time, so callers cannot change the stored list,
            // and later recordings do not appear in a list that was already handed out.
            return Maybe.fromCallable(() -> new ArrayList<>(mPhraseResults));
        }
    }
}
