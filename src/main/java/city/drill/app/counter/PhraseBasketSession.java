/*
 * Tracks a learner's place in a list of phrases: the current phrase and index, the furthest index
 * reached, a basket of indices of phrases needing another pass, and a set of phrases with
 * recognition problems. Navigation runs in two modes: SEQUENTIAL walks the list forward and pushes
 * the furthest-reached mark, while BASKET revisits only basket indices up to that mark. Each
 * switch asks PhraseSessionParams whether the phrase should be processed, skips it if not, and
 * reports the move through the same interface. Result codes, translations and explanations are
 * stored in the PhraseResult that interface supplies. setPhrases must run before any navigation,
 * and mParams must be set before any method that calls it.
 */
package city.drill.app.counter;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.request.GetCurrentItemRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.helpers.PhraseUtils;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.presenter.events.PhraseLearningResultCodeUpdatedEvent;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;

import io.reactivex.Maybe;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PhraseBasketSession extends BaseManager<PhraseBasketSession> {
    /**
     * Transient, so it is not part of saved state. copyState leaves it alone, and after a restore
     * initializeAfterRestore sets it again.
     */
    private transient PhraseSessionParams mParams;

    /**
     * Список фраз на распознование.
     */
    private List<PhraseTheme> mPhrases;
    /**
     * Time budget that isOptimalBasketDuration measures the basket against; set by setPhrases or
     * setIntervalDuration.
     */
    private long mIntervalDuration;

    /**
     * Номер первой фразы последовательности, с которой началось распознавание.
     */
    int mFirstPhraseIndex;

    /**
     * Текущая фраза на распознавание.
     */
    PhraseTheme mCurrentPhrase;

    /**
     * Номер последней фразы, на которой происходило распознование.
     */
    int mLastReachedPhraseIndex;

    /**
     * Номер текущей фразы, на которой происходит распознавание. Для корзины может не совпадать с {@link #mLastReachedPhraseIndex}.
     */
    int mCurrentPhraseIndex;

    /**
     * Номера неусвоенных фраз.
     */
    LinkedList<Integer> mPhrasesBasket;

    /**
     * Множество фраз, при распознавании которых возникли проблемы.
     */
    Set<PhraseTheme> mPhrasesWithRecognitionProblems;

    /**
     * Конструктор без параметров.
     */
    public PhraseBasketSession() {
        // Without params, every method that calls mParams throws NullPointerException until
        // initializeAfterRestore supplies them.
        this(null);
    }

    public PhraseBasketSession(PhraseSessionParams params) {
        // Basket and problem set are created only here; afterwards they are only cleared and
        // refilled, which lets copyState fill them in place.
        mPhrasesBasket = new LinkedList<>();
        mPhrasesWithRecognitionProblems = new HashSet<>();
        mParams = params;

        getBus().register(new PhraseSessionHandlers());
    }

    /**
     * Supplies per-phrase results and the test of whether a phrase should be processed, and is
     * told of every change of position, basket, problem set and result code. The session keeps no
     * results of its own.
     */
    public interface PhraseSessionParams {
        PhraseResult getPhraseResult(PhraseTheme phrase, boolean createIfNotExists);

        void onRemovedFromBasket(int currentPhraseIdx, PhraseTheme currentPhrase, List<Integer> basket);

        void onAddedToBasket(int currentPhraseIdx, PhraseTheme currentPhrase, List<Integer> basket);

        void onRecognitionProblemsChanged(int currentPhraseIdx, PhraseTheme currentPhrase, boolean hasRecognitionProblems);

        boolean canAddMorePhrases();

        void onPhraseSwitched(int currentPhraseIdx, PhraseTheme currentPhrase, PhraseTheme previousPhrase, RestoreMode restoreMode);

        void skipPhrase(PhraseTheme phrase);

        void onResultCodeApplied(PhraseTheme phrase, PhraseResult.ResultCode oldResultCode, PhraseResult.ResultCode originalResultCode, PhraseResult.ResultCode newResultCode);

        void onResultCodeOverridden(PhraseTheme phrase, PhraseResult.ResultCode oldResultCode, PhraseResult.ResultCode originalResultCode, PhraseResult.ResultCode newResultCode);

        void onTranslated(PhraseTheme phrase, String translation);

        void onExplained(PhraseTheme phrase, String explanation);

        void onTranslationOrExplanationAdded(PhraseTheme phrase, String text, ContentType resultType);

        Pair<PhraseTheme, PhraseResult.RecognitionData> getLastRecognition(ContentType resultType, int skippedWholeCount, boolean lastResult, boolean hypothesesOnly, boolean excludeHypotheses, boolean excludeEmptyResults, ActionType[] actionTypesFilter);

        boolean shouldProcessPhrase(PhraseTheme phrase, RestoreMode restoreMode);

        void onPhraseUpdated(PhraseTheme phrase);
    }

    public class PhraseSessionHandlers {

        @ActionMethod
        public Maybe<Optional<PhraseTheme>> handle(GetCurrentItemRequest<PhraseTheme> event) {
            if (event.dataLevel == DataLevel.PHRASE) {
                // fromCallable defers the read until subscription. Optional.ofNullable turns a
                // missing current phrase into an empty Optional rather than a null value.
                return Maybe.fromCallable(() -> Optional.ofNullable(getCurrentPhrase()));
            }

            // Requests for any other data level complete without a value.
            return Maybe.empty();
        }

        @ActionMethod
        public Maybe<List<PhraseTheme>> handle(GetCurrentPhrasesRequest<PhraseTheme> event) {
            // Also read at subscription time. A null list, before setPhrases or after getChildren,
            // makes the Maybe complete empty, because RxJava treats a null from the callable that
            // way.
            return Maybe.fromCallable(() -> mPhrases);
        }
    }

    /**
     * Возвращает сумму длительностей оставшихся в корзине фраз.
     *
     * @return int
     */
    private int sumBasketDuration() {
        int totalBasketDuration = 0;
        // Each basket entry is an index into mPhrases, so an index added twice is counted twice.
        for (int currentPhraseIndex : mPhrasesBasket) {
            PhraseTheme currentPhrase = mPhrases.get(currentPhraseIndex);
            totalBasketDuration += currentPhrase.getDuration();
        }
        return totalBasketDuration;
    }


    @Override
    public void copyState(PhraseBasketSession conflicting, PhraseBasketSession result, ControllerState state) {
        super.copyState(conflicting, result, state);
        if (conflicting == null) {
            return;
        }

        // The phrase list and interval are taken only for full states. The list is copied, so the
        // two sessions do not share it.
        if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            result.mPhrases = conflicting.mPhrases == null ? null : new ArrayList<>(conflicting.mPhrases);
            result.mIntervalDuration = conflicting.mIntervalDuration;
        }

        // Position, basket and problem set are taken in every state.
        result.mFirstPhraseIndex = conflicting.mFirstPhraseIndex;
        result.mCurrentPhrase = conflicting.mCurrentPhrase;
        result.mLastReachedPhraseIndex = conflicting.mLastReachedPhraseIndex;
        result.mCurrentPhraseIndex = conflicting.mCurrentPhraseIndex;
        // Refilled in place rather than reassigned, because the result keeps the collections its
        // constructor created.
        result.mPhrasesBasket.clear();
        result.mPhrasesBasket.addAll(conflicting.mPhrasesBasket);
        result.mPhrasesWithRecognitionProblems.clear();
        result.mPhrasesWithRecognitionProblems.addAll(conflicting.mPhrasesWithRecognitionProblems);
    }

    public boolean isPhraseProblematic(PhraseTheme phrase) {
        return mPhrasesWithRecognitionProblems.contains(phrase);
    }

    public void explainCurrentPhrase() {
        Timber.d("explain");
        // Creates no result. The text handed on is the recognized text of the EXPLANATION data
        // already recorded for the current phrase.
        PhraseResult result = mParams.getPhraseResult(mCurrentPhrase, false);
        RecognitionData current = result.getRecognitionData(FeedbackType.EXPLANATION);
        mParams.onExplained(mCurrentPhrase, current.recognizedText);
    }

    public void addTranslationOrExplanation(PhraseTheme phrase, String text,
                                                         ContentType contentType) {
        Timber.d("addTranslationOrExplanation: %1$s, %2$s, %3$s",
                text, contentType, phrase);
        // Creates the result if it is missing. The old data is then swapped for a copy whose
        // original text is the given text, with every other field kept.
        PhraseResult result = mParams.getPhraseResult(phrase, true);
        RecognitionData oldRecData = result.getRecognitionData(contentType);
        RecognitionData.Builder builder = new RecognitionData.Builder(oldRecData);
        builder.setOriginalText(text);

        result.replaceRecognitionData(oldRecData, builder.build());
        mParams.onTranslationOrExplanationAdded(phrase, text, contentType);
    }


    /**
     * Возвращает текущую фразу.
     *
     * @return PhraseTheme
     */
    public PhraseTheme getCurrentPhrase() {
        return mCurrentPhrase;
    }

    public int getCurrentPhraseIndex() {
        return mCurrentPhraseIndex;
    }

    /**
     * Возвращает фразы из корзины и не более указанного количества следующих фраз.
     *
     * @param phrasesCount int
     * @return List
     */
    public List<PhraseTheme> getNextPhrases(int phrasesCount) {
        // Basket phrases come first, in basket order and all of them regardless of phrasesCount.
        // Then come up to phrasesCount phrases after the furthest reached one that params accept
        // in SEQUENTIAL mode. Example: basket [2, 5], furthest 6, count 2 and phrase 7 rejected
        // gives phrases 2, 5, 8, 9.
        ArrayList<PhraseTheme> nextPhrases = new ArrayList<>();
        // Из корзины добавляем все фразы
        for (int i : mPhrasesBasket) {
            nextPhrases.add(mPhrases.get(i));
        }
        int left = 0;
        for (int i = mLastReachedPhraseIndex + 1; i < mPhrases.size() && left < phrasesCount; i++) {
            PhraseTheme phrase = mPhrases.get(i);
            if (mParams.shouldProcessPhrase(phrase, RestoreMode.SEQUENTIAL)) {
                nextPhrases.add(phrase);
                left++;
            }
        }
        return nextPhrases;
    }

    public int countSequentialPhrases() {
        // Starts one past the furthest reached phrase and uses, as its predicate, the same
        // SEQUENTIAL test as getNextPhrases.
        return PhraseUtils.countMatchingPrefix(mLastReachedPhraseIndex + 1, mPhrases, p -> mParams.shouldProcessPhrase(p, RestoreMode.SEQUENTIAL));
    }

    /**
     * Возвращает список всех фраз модуля.
     *
     * @return List
     */
    public List<PhraseTheme> getPhrases() {
        return mPhrases;
    }

    /**
     * Возвращает номера неусвоенных фраз.
     *
     * @return List
     */
    public List<Integer> getPhrasesBasket() {
        // Returns the live list, so a caller's changes alter the session's basket.
        return mPhrasesBasket;
    }

    public void initializeAfterRestore(PhraseSessionParams params, ControllerState stateType) {
        Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
        // Params are replaced only after a full restore; other states keep the ones already held.
        if (stateType == ControllerState.FULL) {
            mParams = params;
        }
    }

    /**
     * Возвращает признак, что корзина с фразами пуста.
     *
     * @return boolean
     */
    public boolean isBasketEmpty() {
        return mPhrasesBasket.isEmpty();
    }

    public boolean isLastRecognitionForCurrentPhrase(ContentType contentType, boolean skipEmptyResults) {
        Timber.d("isLastRecognitionResultBelongsToCurrentPhrase: contenType=%s; skipEmptyResults=%b", contentType, skipEmptyResults);
        // Asks for the latest result with no skipping, no hypothesis filters and no action filter.
        // Empty results are skipped only when requested.
        Pair<PhraseTheme, RecognitionData> data = mParams.getLastRecognition(contentType, 0, true, false, false, skipEmptyResults, null);
        if (data != null) {
            return data.first.equals(mCurrentPhrase);
        }

        // A missing result counts as not belonging to the current phrase.
        return false;
    }

    public boolean hasNoCurrentPhrase() {
        return mCurrentPhrase == null;
    }

    public boolean isOptimalBasketDuration() {
        int basketDuration = sumBasketDuration();
        PhraseTheme next = null;
        PhraseTheme afterNext = null;
        // Looks for the first two phrases after the furthest reached one that params accept,
        // reading null past the end of the list. The first one's duration is added to the basket's
        // below; the second is only checked for null.
        for (int i = mLastReachedPhraseIndex + 1; ; i++) {
            PhraseTheme phrase = i < mPhrases.size() ? mPhrases.get(i) : null;
            if (mParams.shouldProcessPhrase(phrase, RestoreMode.SEQUENTIAL)) {
                if (next == null) {
                    next = phrase;
                    if (next != null) {
                        // First candidate found, so the scan continues for a second one.
                        continue;
                    }
                } else {
                    afterNext = phrase;
                }
                if (next == null) { // следующий элемент не доступен. Предполагаем корзину полностью заполненной.
                    Timber.d("isOptimalBasketDuration: next phrase is not available. Assume basket has optimal size");
                    return true;
                }
                boolean optimal;
                if (afterNext == null) {
                    // осталась только одна необработанная фраза, считаем размер корзины не оптимальным.
                    Timber.d("isOptimalBasketDuration: only one unprocessed phrase left, assume basket has not optimal size");
                    optimal = false;
                } else {
                    // Worked examples with an interval of 60. Basket 40 and next 30 give restTime
                    // -10, an overshoot of 10 below the 20 still free, so not optimal. Basket 50
                    // and next 30 give -20, not below the 10 free, so optimal. Basket 20 and next
                    // 30 leave 10 unused, so not optimal.
                    long restTime = mIntervalDuration - (basketDuration + next.getDuration());
                    if (restTime > 0) {
                        Timber.d("isOptimalBasketDuration: possible basket phrases didn't reach interval duration."
                                + " Basket duration: %1$d; phrase duration: %2$d; interval: %3$d",
                                basketDuration, next.getDuration(), mIntervalDuration);
                        optimal = false;
                    } else if (-restTime < (mIntervalDuration - basketDuration)) {
                        Timber.d("isOptimalBasketDuration: possible basket phrases reached interval duration"
                                + " but extra time is less than rest time. Basket duration: %1$d; phrase duration: %2$d; interval: %3$d",
                                basketDuration, next.getDuration(), mIntervalDuration);
                        optimal = false;
                    } else {
                        Timber.d("isOptimalBasketDuration: possible basket phrases will reach interval duration."
                                + " Basket duration: %1$d; phrase duration: %2$d; interval: %3$d",
                                basketDuration, next.getDuration(), mIntervalDuration);
                        optimal = true;
                    }
                }
                // Если больше фраз добавить нельзя, корзина считается оптимальной.
                if (!optimal && !mParams.canAddMorePhrases()) {
                    Timber.d("isOptimalBasketDuration: can't add more phrases to basket because of time limit."
                            + " Basket duration: %d; phrase duration: %d; interval: %d",
                            basketDuration, next.getDuration(), mIntervalDuration);
                    return true;
                }
                return optimal;
            }
        }
    }

    public void setIntervalDuration(long counterDuration) {
        mIntervalDuration = counterDuration;
    }

    public void setPhrases(List<PhraseTheme> phrases, int firstPhraseIndex, long uiPhraseSessionTime) {
        // Stores the list itself, not a copy, then resets position, basket and problem set for the
        // new list.
        mPhrases = phrases;
        mFirstPhraseIndex = firstPhraseIndex;
        mCurrentPhrase = null;
        // Set one before the first phrase so that nothing counts as reached until the first
        // switch, which moves forward by one before reading.
        mLastReachedPhraseIndex = firstPhraseIndex - 1;
        mCurrentPhraseIndex = firstPhraseIndex - 1;
        mPhrasesBasket.clear();
        mPhrasesWithRecognitionProblems.clear();

        setIntervalDuration(uiPhraseSessionTime);
    }


    public void applyRecognitionResult(PhraseResult.ResultCode rec) {
        PhraseResult result = mParams.getPhraseResult(mCurrentPhrase, true);
        // The old code is read before applying, so the event and callback can report the old,
        // resulting and requested codes. PhraseAdditionalDataSession reacts to this event when the
        // requested code is EXCLUDE.
        PhraseResult.ResultCode oldRec = result.getResultCode();
        result.applyResultCode(rec);
        post(new PhraseLearningResultCodeUpdatedEvent(mCurrentPhrase, oldRec, result.getResultCode(), rec));
        mParams.onResultCodeApplied(mCurrentPhrase, oldRec, result.getResultCode(), rec);
    }

    public void skipCurrentPhrase() {
        mParams.skipPhrase(mCurrentPhrase);
    }

    public void removeFromBasket() {
        // The int is boxed, so removeFirstOccurrence removes the value equal to the current index,
        // not the element at that position. If the index was added twice, only one copy goes.
        mPhrasesBasket.removeFirstOccurrence(mCurrentPhraseIndex);
        mParams.onRemovedFromBasket(mCurrentPhraseIndex, mCurrentPhrase, mPhrasesBasket);
    }

    public void applyExclusion(PhraseResult.ResultCode resultCode) {
        PhraseResult result = mParams.getPhraseResult(mCurrentPhrase, true);
        PhraseResult.ResultCode oldRec = result.getResultCode();
        // EXCLUDE sets the excluded flag and any other code overrides the result code. Either way
        // the event reports both the resulting code and the requested one.
        if (resultCode == PhraseResult.ResultCode.EXCLUDE) {
            result.markExcluded(true);
        } else {
            result.overrideResultCode(resultCode);
        }
        post(new PhraseLearningResultCodeUpdatedEvent(mCurrentPhrase, oldRec, result.getResultCode(), resultCode));
        mParams.onResultCodeOverridden(mCurrentPhrase, oldRec, result.getResultCode(), resultCode);
    }


    public void setPhraseHasRecognitionProblems(PhraseTheme phrase, boolean hasRecognitionProblems) {
        Timber.d("setPhraseHasRecognitionProblems: %1$b", hasRecognitionProblems);
        if (hasRecognitionProblems) {
            mPhrasesWithRecognitionProblems.add(phrase);
        } else {
            mPhrasesWithRecognitionProblems.remove(phrase);
        }

        // The callback gets the current index even when the phrase passed in is a different one.
        mParams.onRecognitionProblemsChanged(mCurrentPhraseIndex, phrase, hasRecognitionProblems);
    }

    /**
     * Переходит к первой фразе: в последовательном режиме к первой фразе последовательности,
     * для корзины к первой фразе из корзины.
     *
     * @param mode RestoreMode
     */
    public void switchToFirstPhrase(RestoreMode mode) {
        Timber.d("switchToFirstPhrase: %1$s", mode);
        switch (mode) {
            case SEQUENTIAL:
                mCurrentPhraseIndex = mFirstPhraseIndex;
                break;
            case BASKET:
                // With an empty basket the furthest reached index is used. The scan below then
                // starts one below it, finds no basket index and ends with no current phrase.
                mCurrentPhraseIndex = mPhrasesBasket.isEmpty() ? mLastReachedPhraseIndex : mPhrasesBasket.getFirst();
                break;
        }
        // Stepped back by one because switchToNextPhrase moves forward before reading. For
        // example, first index 3 becomes 2, and the switch lands on 3.
        mCurrentPhraseIndex--;
        switchToNextPhrase(mode);
    }

    public void switchToLastReachedPhrase() {
        Timber.d("switchToLastReachedPhrase");
        // One below the furthest reached index, so the SEQUENTIAL step lands exactly on it.
        mCurrentPhraseIndex = mLastReachedPhraseIndex - 1;
        switchToNextPhrase(RestoreMode.SEQUENTIAL);
    }

    public void switchToNextPhrase(RestoreMode mode) {
        Timber.d("switchToNextPhrase: %1$s", mode);
        // Kept so params can be told which phrase was left.
        PhraseTheme previousPhrase = mCurrentPhrase;
        switch (mode) {
            case SEQUENTIAL:
                // Pre-increments the index. Outside the list the current phrase becomes null while
                // the index stays moved, and the furthest mark can only grow.
                mCurrentPhrase = ++mCurrentPhraseIndex >= 0 && mCurrentPhraseIndex < mPhrases.size() ? mPhrases.get(mCurrentPhraseIndex) : null;
                mLastReachedPhraseIndex = Math.max(mCurrentPhraseIndex, mLastReachedPhraseIndex);
                break;

            case BASKET:
                while (true) {
                    // The basket scan never goes past the furthest reached index. When it runs
                    // out, it undoes the last step and clears the current phrase.
                    if (++mCurrentPhraseIndex > mLastReachedPhraseIndex) {
                        Timber.d("switchToNextPhrase: all basket processed");
                        mCurrentPhraseIndex--;
                        mCurrentPhrase = null;
                        break;
                    }
                    // contains is a linear search of the linked list for the boxed index.
                    if (mPhrasesBasket.contains(mCurrentPhraseIndex)) {
                        mCurrentPhrase = mPhrases.get(mCurrentPhraseIndex);
                        break;
                    }
                }

                break;
        }

        // Если фраза уже распознана или исключена, то переходим на следующую
        if (mParams.shouldProcessPhrase(mCurrentPhrase, mode)) {
            mParams.onPhraseSwitched(mCurrentPhraseIndex, mCurrentPhrase, previousPhrase, mode);
        } else {
            Timber.d("switchToNextPhrase: the phrase %s was not processed or excluded. Skipping...", PhraseTheme.shortStringOf(mCurrentPhrase));
            // The result is created for the skipped phrase before moving on. The recursion
            // continues until params accept the current value, which is null once the list or
            // basket is used up.
            mParams.getPhraseResult(mCurrentPhrase, true);
            switchToNextPhrase(mode);
        }
    }

    public void translateCurrentPhrase(ContentType languageType, ActionType successActionType) {
        Timber.d("translate: %1$s", languageType);
        PhraseResult result = mParams.getPhraseResult(mCurrentPhrase, false);
        // For the foreign language, the phrase's own text bound to that language is first recorded
        // as TRANSLATION data, so the lookup below finds it. Other languages rely on data already
        // stored.
        if (languageType == ContentKind.FOREIGN) {
            String text = mCurrentPhrase.bindTheme(languageType).text;
            result.addRecognitionData(null,
                    text, null, text, 0, 0, 0,
                    FeedbackType.TRANSLATION,
                    successActionType);
        }

        RecognitionData current = result.getRecognitionData(FeedbackType.TRANSLATION);

        mParams.onTranslated(mCurrentPhrase, current.recognizedText);

    }

    public void setCurrentPhrase(PhraseTheme phrase) {
        // The current phrase is swapped only when the new object stands for the same phrase, so
        // this refreshes its data without switching phrases.
        if (PhraseUtils.isSamePhrase(phrase, mCurrentPhrase)) {
            mCurrentPhrase = phrase;
        }

        // The list and params may still be null on a fresh session.
        if (mPhrases != null) {
            PhraseUtils.replaceEquivalent(phrase, mPhrases);
        }

        if (mParams != null) {
            mParams.onPhraseUpdated(phrase);
        }
    }

    @Override
    public void getChildren() {
        super.getChildren();
        // Unlike setPhrases, the indices go back to 0 rather than to one before a first phrase.
        mPhrases = null;
        mFirstPhraseIndex = 0;
        mCurrentPhrase = null;
        mLastReachedPhraseIndex = 0;
        mCurrentPhraseIndex = 0;
        mPhrasesBasket.clear();
        mPhrasesWithRecognitionProblems.clear();
    }

    public void addToBasket() {
        // Appends the current index even if the basket already holds it.
        mPhrasesBasket.add(mCurrentPhraseIndex);
        mParams.onAddedToBasket(mCurrentPhraseIndex, mCurrentPhrase, mPhrasesBasket);
    }
}
