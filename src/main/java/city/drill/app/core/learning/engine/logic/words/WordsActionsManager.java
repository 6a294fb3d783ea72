/*
 * Async action manager that keeps a cursor over a list of bilingual words and answers bus actions
 * and requests for navigation, the current word and the end check. The constructor registers four
 * handlers; prepare loads the word list before the parent prepare runs, and a PhraseSwitchedEvent
 * reruns prepare. Navigation moves mCurrentWordIndex, skips any word that
 * CheckMaySwitchToWordRequest refuses, and emits WordSwitchedEvent. mLastReachedWordIndex keeps
 * the furthest index visited so SwitchToLastReachedWordAction can return there.
 */
package city.drill.app.core.learning.engine.logic.words;

import city.drill.app.action.core.Action;
import city.drill.app.action.core.AsyncActionManager;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.lesson.phrase.event.PhraseSwitchedEvent;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.core.lesson.engine.modules.words.conditions.NoWordToProcessCondition;
import city.drill.app.core.lesson.engine.modules.words.events.WordSwitchedEvent;
import city.drill.app.lesson.words.actions.ResetLastReachedWordAction;
import city.drill.app.lesson.words.actions.SwitchToLastReachedWordAction;
import city.drill.app.lesson.words.actions.SwitchToNextSequentialWordAction;
import city.drill.app.lesson.words.actions.SwitchToPreviousSequentialWordAction;
import city.drill.app.core.lesson.engine.modules.words.requests.CheckMaySwitchToWordRequest;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordRequest;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordsRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public abstract class WordsActionsManager<WORD extends BilingualText & LevelItem, AM extends WordsActionsManager>
        extends AsyncActionManager<AM> {

    /**
     * Not clamped: it may sit at -1 or at mWords.size(), and there mCurrentWord is null.
     */
    protected int mCurrentWordIndex;
    /**
     * Minus one means nothing reached yet; it only grows through Math.max until reset.
     */
    protected int mLastReachedWordIndex;
    protected WORD mCurrentWord;
    /**
     * Copied only for the full state types in copyState.
     */
    protected transient List<WORD> mWords;

    public WordsActionsManager() {
        getBackend().register(new NavigationHandler());
        getBackend().register(new CurrentWordHandler());
        getBackend().register(new ReinitHandler());
        getBackend().register(new WordsEndHandler());
    }

    @Override
    public Single<Boolean> prepare() {
        // The word list is stored first; the request's own result is then dropped and
        // super.prepare gives the outcome.
        return request(new GetCurrentWordsRequest<WORD>())
                .doOnSuccess(words -> mWords = words)
                .flatMap(effect -> super.prepare());
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentWord = null;
        mWords = null;
        mCurrentWordIndex = 0;
        // Reset to -1 so the first Math.max in moveWordIndex takes index 0 or more.
        mLastReachedWordIndex = -1;
    }

    @Override
    public void copyState(AM source, AM target, StateType stateType) {
        super.copyState(source, target, stateType);
        if (source != null) {
            // Only the full types replace the target's list, using a new ArrayList; for other
            // types the target keeps its own list, while the cursor fields below are always
            // copied. A null source leaves the target unchanged.
            if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
                target.mWords = source.mWords == null ? null : new ArrayList<>(source.mWords);
            }
            target.mCurrentWord = source.mCurrentWord;
            target.mLastReachedWordIndex = source.mLastReachedWordIndex;
            target.mCurrentWordIndex = source.mCurrentWordIndex;
        }
    }

    public WORD getCurrentWord() {
        return mCurrentWord;
    }

    public List<WORD> getWords() {
        return mWords;
    }

    /**
     * Deferred so the index changes only on subscription. It needs mWords, so prepare must have
     * run first. Example: three words, index 2, delta +1 gives index 3, which is out of range, so
     * the word becomes null and the last reached index becomes 3 before the check is sent.
     */
    public Maybe<Boolean> moveWordIndex(int indexDelta, Action action) {
        return Maybe.defer(() -> {
            WORD prevWord = mCurrentWord;
            mCurrentWord = (mCurrentWordIndex += indexDelta) >= 0 && mCurrentWordIndex < mWords.size() ?
                    mWords.get(mCurrentWordIndex) : null;
            mLastReachedWordIndex = Math.max(mCurrentWordIndex, mLastReachedWordIndex);
            // Words that may not be switched to are skipped in the same direction
            return request(new CheckMaySwitchToWordRequest<>(mCurrentWord))
                    .flatMapMaybe(maySwitch -> {
                        if (maySwitch) {
                            // indexOf gives the first matching position, or -1 when the previous
                            // word was null and the list holds no null.
                            sendEvent(new WordSwitchedEvent<>(prevWord, mWords.indexOf(prevWord), mCurrentWord, mCurrentWordIndex, action, mWords));
                            return Maybe.just(Boolean.TRUE);
                        } else {
                            // Each retry moves one step in the original direction; a delta of 0
                            // retries forward.
                            return moveWordIndex(indexDelta >= 0 ? +1 : -1, action);
                        }
                    });
        });
    }

    /**
     * Reloads the word list and clears the last reached index once prepare succeeds; the current
     * index and word are left as they were.
     */
    class ReinitHandler {
        @RequestMethod
        public void handle(PhraseSwitchedEvent event) {
            bindSingle(prepare()
                    .doOnSuccess(success -> mLastReachedWordIndex = -1), success -> timber.log.Timber.d("WordsActionsManager: reinitialized %b", success));
        }
    }

    class CurrentWordHandler {
        @ActionMethod
        public Maybe<Optional<WORD>> handle(GetCurrentWordRequest<WORD> request) {
            // Wrapped in Optional so the Maybe still emits a value when there is no current word.
            return Maybe.fromCallable(() -> Optional.ofNullable(getCurrentWord()));
        }
    }

    class NavigationHandler {
        @ActionMethod
        public Maybe<Boolean> handle(SwitchToNextSequentialWordAction action) {
            return moveWordIndex(+1, action);
        }

        @ActionMethod
        public Maybe<Boolean> handle(SwitchToPreviousSequentialWordAction action) {
            return moveWordIndex(-1, action);
        }

        @ActionMethod
        public Maybe<Boolean> handle(SwitchToLastReachedWordAction action) {
            return Maybe.defer(() -> {
                // Steps to just before the target and then moves forward: a last reached index of
                // 4 sets the index to 3, and the move goes to 4. With -1 the index becomes -2, so
                // the move lands on -1 and a null word.
                mCurrentWordIndex = mLastReachedWordIndex - 1;
                return handle(new SwitchToNextSequentialWordAction());
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ResetLastReachedWordAction action) {
            return Maybe.fromCallable(() -> {
                mLastReachedWordIndex = -1;
                return true;
            });
        }
    }

    class WordsEndHandler {
        @ActionMethod
        public Maybe<Boolean> handle(NoWordToProcessCondition condition) {
            // True both after reset and once the cursor has run outside the list.
            return Maybe.fromCallable(() -> mCurrentWord == null);
        }
    }
}
