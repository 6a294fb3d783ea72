/*
 * Keeps a session's phrase list with a current index and a furthest reached index, and answers
 * navigation actions, phrase conditions and phrase queries through three inner handler objects
 * registered with the backend. prepare loads the phrase list, so navigation and lookups that index
 * into it need prepare to have run first. advancePhrase is the path that moves the index: the
 * sequential, last-reached and media-time actions all route through it, and it asks
 * CheckMaySwitchToPhraseRequest before sending PhraseSwitchedEvent. Out-of-bounds checks compare a
 * phrase's midpoint time with the episode's content range, and copyState carries the index state
 * between instances.
 */
package city.drill.app.lesson.flow.model;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.bus.ActionMethod;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseIndexForLearningUnitTime;
import city.drill.app.core.lesson.impl.player.session.timing.request.GetPhraseStartInChapter;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.k0.l.c.b.level.request.GetCurrentItemRequest;
import city.drill.app.action.core.ActionManager;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.lesson.phrase.action.SwitchToLastReachedPhraseAction;
import city.drill.app.lesson.phrase.action.SwitchToLearningUnitTimeAction;
import city.drill.app.lesson.phrase.action.SwitchToNextSequentialPhraseAction;
import city.drill.app.lesson.phrase.action.SwitchToPreviousSequentialPhraseAction;
import city.drill.app.lesson.phrase.condition.CurrentPhraseOutOfBoundsCondition;
import city.drill.app.lesson.phrase.condition.NoPhraseToProcessCondition;
import city.drill.app.lesson.phrase.condition.PhraseCondition;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.lesson.phrase.request.CheckMaySwitchToPhraseRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.lesson.phrase.request.GetNeighbourPhraseRequest;
import city.drill.app.lesson.phrase.request.GetPhraseAtMediaTimeRequest;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.phrase.position.GetPhraseMiddlePositionInChapter;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the phrases of a session and the current one, and handles the actions and requests
 * for switching between them.
 *
 * @param <PHRASE> the phrase type of this session
 */
public abstract class PhraseNavigator<PHRASE extends Phrase & LevelItem, AM extends PhraseNavigator> extends ActionManager<AM> {
    /**
     * Null when no phrase is selected or the index lies outside the list.
     */
    protected PHRASE mCurrentPhrase;
    /**
     * Filled by prepare; transient, and copied in copyState only for the full state types.
     */
    protected transient List<PHRASE> mPhrases;
    protected int mCurrentPhraseIndex;
    /**
     * Highest index advancePhrase has set so far; -1 means nothing has been reached since
     * construction or reset.
     */
    protected int mLastReachedPhraseIndex = -1;
    protected int mFirstPhraseIndex;

    public PhraseNavigator() {
        getBackend().register(new NavigationHandler());
        getBackend().register(new QueryHandler());
        getBackend().register(new BoundaryHandler());
    }

    @Override
    public Single<Boolean> prepare() {
        // The phrase list is stored before super.prepare runs, so whatever that step triggers
        // already sees mPhrases; if the request fails, super.prepare is not reached.
        return request(new GetCurrentPhrasesRequest<PHRASE>()).doOnSuccess(phrases -> PhraseNavigator.this.mPhrases = phrases)
                .flatMap(phrases -> super.prepare());
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentPhrase = null;
        mPhrases = null;
        mCurrentPhraseIndex = 0;
        mLastReachedPhraseIndex = -1;
    }

    @Override
    public void copyState(final AM source, final AM target, final StateType stateType) {
        super.copyState(source, target, stateType);
        // A null source leaves the target untouched.
        if (source != null) {
            if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
                // For FULL and FULL_NO_INITIALIZE the target gets its own new ArrayList holding
                // the same phrase objects; for other state types it keeps its own list, while the
                // indices and current phrase below are copied for every state type.
                target.mPhrases = source.mPhrases == null ? null : new ArrayList<>(source.mPhrases);
            }
            target.mFirstPhraseIndex = source.mFirstPhraseIndex;
            target.mCurrentPhrase = source.mCurrentPhrase;
            target.mLastReachedPhraseIndex = source.mLastReachedPhraseIndex;
            target.mCurrentPhraseIndex = source.mCurrentPhraseIndex;
        }
    }

    /**
     * Returns the currently selected phrase.
     *
     * @see #reset()
     * @see #advancePhrase(int, Action)
     */
    public PHRASE getCurrentPhrase() {
        return mCurrentPhrase;
    }

    /**
     * Returns the middle of the phrase's time span, in millis.
     */
    protected Single<Long> getPhraseTimeMillis(final PHRASE phrase, final ChapterData chapterData) {
        // Midpoint of start and stop in millis, rounded down by long division: start 1000 and stop
        // 2500 give 1750.
        return request(new GetPhraseStartInChapter<>(phrase, getPhrases()))
                .map(timing -> (timing.getStopMs() + timing.getStartMs()) / 2L);
    }

    protected List<PHRASE> getPhrases() {
        // A read-only view over mPhrases, so callers see later changes but cannot modify it;
        // mPhrases must already be loaded by prepare.
        return Collections.unmodifiableList(mPhrases);
    }

    public Single<Boolean> isPhraseOutOfBounds(final PHRASE phrase, final long contentRangeStart, final long contentRangeEnd, final ChapterData chapterData) {
        timber.log.Timber.d("phraseOutOfContentBounds() called with: phrase = %s; contentRangeStart = %s; contentRangeEnd = %s; chapterSettings.absolutePhraseTimings = %s; chapterSettings.chapterLength = %d; chapterSettings.previousChaptersLength = %d",
                phrase == null ? null : phrase.getText(), contentRangeStart, contentRangeEnd,
                chapterData.absolutePhraseTimings, chapterData.chapterLength, chapterData.previousChaptersLength);
        // Bounds are inclusive: with a range of 0 to 5000, a midpoint of exactly 5000 is in bounds
        // and 5001 is out.
        return getPhraseTimeMillis(phrase, chapterData).map(moment -> moment > contentRangeEnd || moment < contentRangeStart);
    }

    public Maybe<Boolean> advancePhrase(final int direction, final Action action) {
        // Deferred so the index moves on subscribe, not when advancePhrase is called; each
        // subscription moves it again.
        return Maybe.defer(() -> {
            final PHRASE previousPhrase = mCurrentPhrase;
            mCurrentPhraseIndex += direction;
            // An index outside the list selects no phrase rather than failing, and that null
            // phrase is still put to CheckMaySwitchToPhraseRequest.
            mCurrentPhrase = mCurrentPhraseIndex < 0 || mCurrentPhraseIndex >= mPhrases.size() ? null : mPhrases.get(mCurrentPhraseIndex);
            // The furthest index only grows; stepping back leaves it in place.
            mLastReachedPhraseIndex = Math.max(mCurrentPhraseIndex, mLastReachedPhraseIndex);
            // When the switch is refused, the recursion moves one more step with the same sign, so
            // a refused jump of +4 continues at +1 per step until a phrase is accepted; a zero
            // direction counts as forward.
            return request(new CheckMaySwitchToPhraseRequest<PHRASE>(mCurrentPhrase)).flatMapMaybe(maySwitch -> {
                if (maySwitch) {
                    // The previous index comes from indexOf, which gives -1 when the previous
                    // phrase is null or not in the list.
                    sendEvent(new PhraseSwitchedEvent<PHRASE>(previousPhrase, PhraseNavigator.this.mPhrases.indexOf(previousPhrase),
                            PhraseNavigator.this.mCurrentPhrase, PhraseNavigator.this.mCurrentPhraseIndex,
                            action, getPhrases()));
                    return Maybe.just(true);
                }
                // not allowed: keep moving in the same direction
                return advancePhrase(direction >= 0 ? 1 : -1, action);
            });
        });
    }


    class NavigationHandler {
        /**
         * Fetches chapter settings and content range together for the provided phrase and answers
         * whether its midpoint lies outside the range; the zip yields a Single<Boolean>, which the
         * second flatMapSingleElement unwraps. An empty provider ends in true through
         * defaultIfEmpty.
         */
        Maybe<Boolean> evaluate(final Maybe<PHRASE> phraseProvider) {
            return phraseProvider.flatMapSingleElement(phrase -> {
                return Single.zip(request(new GetCurrentSettingsRequest<ChapterData>()),
                        request(new GetCurrentEpisodeSettings<city.drill.app.lesson.model.ContentRange>()),
                        (chapterSettings, settings) -> {
                            return isPhraseOutOfBounds(phrase, settings.getContentRangeStartMillis(), settings.getContentRangeEndMillis(), chapterSettings);
                        });
            }).flatMapSingleElement(PredicateUtils.identity())
                    .defaultIfEmpty(true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final SwitchToNextSequentialPhraseAction action) {
            return advancePhrase(1, action);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final SwitchToPreviousSequentialPhraseAction action) {
            return advancePhrase(-1, action);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final SwitchToLastReachedPhraseAction action) {
            return Maybe.defer(() -> {
                // Sets the index one below the last reached so the forward step lands on it: last
                // reached 6 gives 5, then 6. With nothing reached yet, -1 becomes -2 and then -1,
                // which selects no phrase.
                mCurrentPhraseIndex = mLastReachedPhraseIndex - 1;
                return handle(new SwitchToNextSequentialPhraseAction());
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(SwitchToLearningUnitTimeAction action) {
            return Single.defer(() -> {
                return request(new GetPhraseIndexForLearningUnitTime<>(action.mediaTime, getPhrases()));
            }).flatMapMaybe(integer -> {
                // Passes the difference so advancePhrase lands on the looked-up index, e.g.
                // current 3 and target 7 give +4; the event reports a new
                // SwitchToNextSequentialPhraseAction, not the incoming action.
                return advancePhrase(integer - mCurrentPhraseIndex, new SwitchToNextSequentialPhraseAction());
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(final CurrentPhraseOutOfBoundsCondition condition) {
            // fromCallable turns a null current phrase into an empty Maybe, which evaluate reports
            // as out of bounds.
            return evaluate(Maybe.fromCallable(() -> getCurrentPhrase()));
        }

        @ActionMethod
        public Maybe<Boolean> handle(final PhraseCondition<PHRASE> condition) {
            return evaluate(Maybe.fromCallable(() -> condition.phrase));
        }
    }

    class BoundaryHandler {
        @ActionMethod
        public Maybe<Boolean> handle(final NoPhraseToProcessCondition condition) {
            // True when no phrase is selected, including after reset or when advancing has left
            // the list.
            return Maybe.fromCallable(() -> mCurrentPhrase == null);
        }
    }

    class QueryHandler {
        @ActionMethod
        public Maybe<Long> handle(final GetPhraseMiddlePositionInChapter<PHRASE> conditionEvent) {
            // Answers with the phrase's midpoint time in the current chapter, computed by
            // getPhraseTimeMillis.
            return request(new GetCurrentSettingsRequest<ChapterData>())
                    .flatMap(settings -> getPhraseTimeMillis(conditionEvent.phrase, settings))
                    .toMaybe();
        }

        @ActionMethod
        public Maybe<Optional<PHRASE>> handle(final GetCurrentPhraseRequest<PHRASE> request) {
            return Maybe.fromCallable(() -> Optional.ofNullable(getCurrentPhrase()));
        }

        @ActionMethod
        public Maybe<Optional<PHRASE>> handle(final GetNeighbourPhraseRequest<PHRASE> request) {
            return Maybe.fromCallable(() -> {
                PHRASE result = null;
                // The offset is relative to the current index; a target outside the list gives an
                // empty Optional, e.g. index 2 with offset -3.
                if (mCurrentPhraseIndex + request.offset >= 0 && mCurrentPhraseIndex + request.offset < mPhrases.size()) {
                    result = mPhrases.get(mCurrentPhraseIndex + request.offset);
                }
                return Optional.ofNullable(result);
            });
        }

        @ActionMethod
        public Maybe<Optional<PHRASE>> handle(final GetCurrentItemRequest<PHRASE> request) {
            // Only the PHRASE data level is answered here; any other level gets an empty Maybe.
            if (request.dataLevel == DataLevel.PHRASE) {
                return Maybe.fromCallable(() -> Optional.ofNullable(getCurrentPhrase()));
            }
            return Maybe.empty();
        }

        @ActionMethod
        public Maybe<Optional<PHRASE>> handle(final GetPhraseAtMediaTimeRequest<PHRASE> request) {
            // An index outside the list, such as -1, becomes an empty Optional instead of a
            // failure.
            return Single.defer(() -> request(new GetPhraseIndexForLearningUnitTime<>(request.mediaTime, getPhrases())))
                    .map(integer -> Optional.ofNullable((integer < 0 || integer >= mPhrases.size()) ? null : mPhrases.get(integer)))
                    .toMaybe();
        }
    }
}
