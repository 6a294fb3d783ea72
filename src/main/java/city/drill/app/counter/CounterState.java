/*
 * Keeps integer statistic counters at three levels: one global set, one set per lesson and one set
 * per phrase. It answers threshold questions about them. counterFor picks, or lazily creates, the
 * set for an item and level, and every query and mutator goes through it. The mutators (adjust,
 * setCounter2, setCountersToMaxValue2, resetPhraseCounters) change values, post
 * CounterUpdatedEvents and then pass the change to the CounterParams callback. Maximums come from
 * CounterParams.getMaxValue, so mParams must be set before any max-based check or mutation.
 * onCountersLoaded rebuilds phrase counters from requested data, and copyState merges another
 * instance's counters into this one.
 */
package city.drill.app.counter;

import android.text.TextUtils;

import city.drill.app.action.model2.VariableScope;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.lesson.main.data.api.lesson.FragmentAdditionalData;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.QuestionSet;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.presenter.events.CounterUpdatedEvent;
import city.drill.app.recording.request.GetContentType;
import city.drill.app.recording.request.GetPhrasesAdditionalInfo;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.Triple;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CounterState extends BaseManager<CounterState> {

    /**
     * Used for VariableScope.GLOBAL; the item passed with GLOBAL is only null-checked, never used
     * as a key.
     */
    CounterSet mGlobalCounters = new CounterSet();

    /**
     * Sets for VariableScope.THEME, keyed by lesson and created on first lookup in counterFor.
     */
    HashMap<BilingualLesson, CounterSet> mThemeCounters = new HashMap<>();

    /**
     * Sets for VariableScope.PHRASE; onCountersLoaded keys them with PhraseTheme.copyOf or
     * PhraseTheme.create results, so later lookups find them only through PhraseTheme equality.
     */
    HashMap<PhraseTheme, CounterSet> mPhraseCounters = new HashMap<>();

    /**
     * Transient, so Java serialization skips it; after a restore it stays null until
     * initializeAfterRestore receives a FULL state.
     */
    private transient CounterParams mParams;

    /**
     * Leaves mParams null, so max-based checks and every mutator depend on initializeAfterRestore
     * installing params first.
     */
    private CounterState() {
        super();
    }

    public CounterState(CounterParams counterParams) {
        mParams = counterParams;
    }

    /**
     * updateCounters receives one delta per key in counterTypes order from setCounter2 and
     * setCountersToMaxValue2, but a single shared delta from adjust.
     */
    public interface CounterParams {
        void updateCounters(Integer[] deltas, Object item, VariableScope dataLevel, CounterSet counterSet, StatisticKey... counterTypes);

        int getMaxValue(Object item, VariableScope dataLevel, StatisticKey counterType);

        void resetCounters(Object item, VariableScope dataLevel, CounterSet counterSet, StatisticKey[] counterTypes);
    }

    /**
     * Empty by default; onCountersLoaded calls it as its last step.
     */
    public void onCountersLoadedHook() {
    }


    /**
     * For each source key, merges into the target's existing set when there is one, so references
     * others hold to that CounterSet see the merged values. Otherwise it merges into a new set.
     */
    private <T> void mergeCounters(final Map<T, CounterSet> mProxyCounters, final Map<T, CounterSet> mCounters, final ControllerState stateType) {
        final Map<T, CounterSet> nextOverridesByThemeId = new HashMap<>();

        for (final Map.Entry<T, CounterSet> entry : mProxyCounters.entrySet()) {
            CounterSet toCounters = mCounters.get(entry.getKey());
            if (toCounters == null) {
                toCounters = new CounterSet();
            }

            CounterSet.mergeInto(entry.getValue(), toCounters, stateType);
            nextOverridesByThemeId.put(entry.getKey(), toCounters);
        }

        // reset counters of keys that the source does not contain
        final CounterSet tempSet = new CounterSet();
        // Target sets whose key is absent from the source are merged from an empty set, which
        // empties them in place apart from the played-correct-answer count kept in
        // RESULT_PROCESSING. The map is then rebuilt without them.
        for (final Map.Entry<T, CounterSet> entry : mCounters.entrySet()) {
            if (!nextOverridesByThemeId.containsKey(entry.getKey())) {
                CounterSet.mergeInto(tempSet, entry.getValue(), stateType);
            }
        }

        // After this the target map holds exactly the source's keys.
        mCounters.clear();
        mCounters.putAll(nextOverridesByThemeId);
    }

    /**
     * Phrases log as their text, null stays null, and anything else uses toString.
     */
    public static String describeItem(final Object item) {
        if (item instanceof PhraseTheme) {
            return ((PhraseTheme) item).getText();
        } else if (item == null) {
            return null;
        } else {
            return item.toString();
        }
    }

    /**
     * A null source leaves toState's counters as they were; otherwise global, theme and phrase
     * counters are merged from source to target with the same stateType rules as
     * CounterSet.mergeInto.
     */
    @Override
    public void copyState(final CounterState fromState, final CounterState toState, final ControllerState stateType) {
        super.copyState(fromState, toState, stateType);
        if (fromState == null) {
            return;
        }
        stateType.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);

        CounterSet.mergeInto(fromState.mGlobalCounters, toState.mGlobalCounters, stateType);

        mergeCounters(fromState.mThemeCounters, toState.mThemeCounters, stateType);

        mergeCounters(fromState.mPhraseCounters, toState.mPhraseCounters, stateType);
    }

    public int getPhraseCount(final PhraseTheme phrase, final StatisticKey type) {
        return getCount(phrase, VariableScope.PHRASE, type);
    }

    /**
     * Reading an unknown item creates an empty set for it, and the read itself stores a zero
     * entry.
     */
    public int getCount(final Object item, final VariableScope dataLevel, final StatisticKey type) {
        CounterSet counterSet = counterFor(item, dataLevel);
        return counterSet.getCounter(type);
    }

    /**
     * item must be non-null at every level, including GLOBAL. The casts run only when a new set is
     * created, so a wrong item type throws ClassCastException on the first lookup for that item.
     */
    CounterSet counterFor(final Object item, final VariableScope dataLevel) {
        ObjectUtils.requireNonNull(item);
        CounterSet counterSet;
        switch (dataLevel) {
            case GLOBAL:
                counterSet = mGlobalCounters;
                break;
            case THEME:
                counterSet = mThemeCounters.get(item);

                if (counterSet == null) {
                    counterSet = new CounterSet();
                    mThemeCounters.put((BilingualLesson) item, counterSet);
                }
                break;
            case PHRASE:
                counterSet = mPhraseCounters.get(item);
                if (counterSet == null) {
                    counterSet = new CounterSet();
                    mPhraseCounters.put((PhraseTheme) item, counterSet);
                }
                break;

            default:
                throw new IllegalArgumentException("Unsupported data level " + dataLevel);
        }
        return counterSet;
    }

    /**
     * Returns the live map, so changes made by callers alter this state.
     */
    public HashMap<PhraseTheme, CounterSet> getPhraseCounters() {
        return mPhraseCounters;
    }

    /**
     * Result is max minus current plus delta, floored at 0. Example: max 5, count 3, delta 1 gives
     * 3; with count 7 it gives 0.
     */
    int getRemaining(final PhraseTheme phrase, final StatisticKey type,
                             final int delta) {
        return Math.max(0, mParams.getMaxValue(phrase, VariableScope.PHRASE, type) - getPhraseCount(phrase, type) + delta);
    }

    /**
     * Only a FULL state installs the params; any other state keeps the current mParams.
     */
    public void initializeAfterRestore(final CounterParams storeParams, final ControllerState stateType) {
        Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, storeParams);
        if (stateType == ControllerState.FULL) {
            mParams = storeParams;
        }
    }

    /**
     * True as soon as any non-null key's counter is below value. Example: {A:2, B:5} with value 3
     * is true from A. An array of only null keys gives false; a null or empty array throws.
     */
    public boolean isCounterLessThan(final int value, final Object item, final VariableScope dataLevel, final StatisticKey... counterTypes) {
        if (counterTypes == null || counterTypes.length == 0) {
            throw new IllegalArgumentException("counterTypes param should not be empty");
        }

        Timber.d("isCounterLessThanValue() called with: value = %d; item = %s; dataLevel = %s; counterTypes = %s", value, describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        final CounterSet targetCounterHolder = counterFor(item, dataLevel);

        boolean result = false;
        for (final StatisticKey counterType : counterTypes) {
            if (counterType == null) {
                Timber.d("isCounterLessThanValue: skipping null counter type");
                continue;
            }
            result |= (targetCounterHolder.getCounter(counterType) < value);
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * A counter counts as reached when it is at least max plus delta. Example: max 4, delta 1
     * needs 5, so 5 is true and 4 false; a negative delta lowers the bar.
     */
    public boolean isCounterMaxReachedWithDelta(final int delta, final Object item, final VariableScope dataLevel, final StatisticKey... counterTypes) {
        if (counterTypes == null || counterTypes.length == 0) {
            throw new IllegalArgumentException("counterTypes param should not be empty");
        }

        Timber.d("isCounterMaxReached() called with: delta = %d; item = %s; dataLevel = %s; counterTypes = %s", delta, describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        final CounterSet targetCounterHolder = counterFor(item, dataLevel);

        boolean result = false;
        for (final StatisticKey counterType : counterTypes) {
            if (counterType == null) {
                Timber.d("isCounterMaxReached: skipping null counter type");
                continue;
            }
            result |= targetCounterHolder.getCounter(counterType) >= mParams.getMaxValue(item, dataLevel, counterType) + delta;
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * With delta 0 the check is counter >= max.
     */
    public boolean isAnyCounterMaxReached(Object item, VariableScope dataLevel, StatisticKey... counterTypes) {
        return isCounterMaxReachedWithDelta(0, item, dataLevel, counterTypes);
    }

    /**
     * Checks a single key with no null or empty guard; a key not yet stored compares as 0.
     */
    public boolean isCounterValueEqual2(int value, Object item, VariableScope dataLevel, StatisticKey counterType) {
        Timber.d("isCounterValueEqual() called with: value = %d; item = %s; dataLevel = %s; counterType = %s", value, describeItem(item), dataLevel, counterType);
        final CounterSet targetCounterHolder = counterFor(item, dataLevel);
        return targetCounterHolder.getCounter(counterType) == value;
    }

    /**
     * True when any listed non-null counter is at least value; a null or empty array throws.
     */
    public boolean isCounterValueReached3(int value, Object item, VariableScope dataLevel, StatisticKey... counterTypes) {
        if (counterTypes == null || counterTypes.length == 0) {
            throw new IllegalArgumentException("counterTypes param should not be empty");
        }

        Timber.d("isCounterValueReached() called with: value = %d; item = %s; dataLevel = %s; counterTypes = %s", value, describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        final CounterSet targetCounterHolder = counterFor(item, dataLevel);

        boolean result = false;
        for (final StatisticKey counterType : counterTypes) {
            if (counterType == null) {
                Timber.d("isCounterValueReached: skipping null counter type");
                continue;
            }
            result |= targetCounterHolder.getCounter(counterType) >= value;
            if (result) {
                break;
            }
        }

        return result;
    }

    /**
     * All three levels are cleared first, and the phrase counters are refilled only when the
     * zipped requests deliver. Only nonzero SEQUENTIAL_GOOD_RECOGNITIONS and
     * TOTAL_BAD_RECOGNITIONS values are written.
     */
    public void onCountersLoaded() {
        Timber.d("onStart");

        mGlobalCounters.clear();
        mThemeCounters.clear();
        mPhraseCounters.clear();
        Single<List<QuestionSet>> questions = request(new GetPhrasesAdditionalInfo());
        Single<List<PhraseTheme>> phrases = request(new GetCurrentPhrasesRequest<>());
        Single<ContentType> languages = request(new GetContentType());

        // Single.zip emits once, after all three requests succeed; if any fails, the zipped Single
        // errors and this callback does not run.
        subscribe(Single.zip(questions, phrases, languages, (_1, _2, _3) -> Triple.of(_1, _2, _3)), result -> {
            for (PhraseTheme phrase : result.second) {
                Fragment2 additionalData = phrase.getContent(result.third);
                if (additionalData != null) {
                    if (additionalData.sequentialGoodRecognitions != null && additionalData.sequentialGoodRecognitions != 0) {
                        // setCounter is called directly on the set, so loaded values post no
                        // CounterUpdatedEvent and are not passed to CounterParams.
                        counterFor(PhraseTheme.copyOf(phrase), VariableScope.PHRASE).setCounter(additionalData.sequentialGoodRecognitions, StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS);
                    }
                    if (additionalData.totalBadRecognitions != null && additionalData.totalBadRecognitions != 0) {
                        counterFor(PhraseTheme.copyOf(phrase), VariableScope.PHRASE).setCounter(additionalData.totalBadRecognitions, StatisticKey.TOTAL_BAD_RECOGNITIONS);
                    }
                }
            }
            // Questions are applied after phrases, so a question whose created key equals a
            // phrase's key overwrites that phrase's loaded values.
            for (QuestionSet question : result.first) {
                FragmentAdditionalData additionalData = question.getContent(result.third);
                if (additionalData != null) {
                    if (additionalData.sequentialGoodRecognitions != null && additionalData.sequentialGoodRecognitions != 0) {
                        counterFor(PhraseTheme.create(question.phraseId, question.themeId), VariableScope.PHRASE).setCounter(additionalData.sequentialGoodRecognitions, StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS);
                    }
                    if (additionalData.totalBadRecognitions != null && additionalData.totalBadRecognitions != 0) {
                        counterFor(PhraseTheme.create(question.phraseId, question.themeId), VariableScope.PHRASE).setCounter(additionalData.totalBadRecognitions, StatisticKey.TOTAL_BAD_RECOGNITIONS);
                    }
                }
            }
        });

        // Runs right after subscribe returns, not from inside the result callback.
        onCountersLoadedHook();
    }

    /**
     * Works at any level despite the name. An event is posted only for keys that held a nonzero
     * value, and its new value is 0 because getCounter re-adds a zero entry after the removal.
     * resetCounters is called even when counterTypes is null.
     */
    public void resetPhraseCounters(final Object item, final VariableScope dataLevel, final StatisticKey... counterTypes) {
        Timber.d("resetPhraseCounters() called with: item = %s; dataLevel = %s; counterTypes = %s", describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet targetCounterHolder = counterFor(item, dataLevel);

        if (counterTypes != null) {
            for (final StatisticKey counterType : counterTypes) {
                int prevValue = targetCounterHolder.getCounter(counterType);
                targetCounterHolder.removeCounter(counterType);
                if (prevValue != 0) {
                    post(new CounterUpdatedEvent(item, dataLevel, counterType, prevValue, targetCounterHolder.getCounter(counterType)));
                }
            }
        }
        mParams.resetCounters(item, dataLevel, targetCounterHolder, counterTypes);
    }

    /**
     * Writes the same value to each key and posts an event even when the value is unchanged.
     * Example: value 4 with A=1 and B=4 sends deltas [3, 0].
     */
    public void setCounter2(int value, Object item, VariableScope dataLevel, StatisticKey... counterTypes) {
        Timber.d("setCounter() called with: value = %d; item = %s; dataLevel = %s; counterTypes = %s", value, describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet targetCounters = counterFor(item, dataLevel);
        List<Integer> integers = new ArrayList<>();
        for (StatisticKey s : counterTypes) {
            int prevValue = targetCounters.getCounter(s);
            targetCounters.setCounter(value, s);
            integers.add(value - prevValue);
            post(new CounterUpdatedEvent(item, dataLevel, s, prevValue, targetCounters.getCounter(s)));
        }

        mParams.updateCounters(integers.toArray(new Integer[integers.size()]), item, dataLevel, targetCounters, counterTypes);
    }

    /**
     * Each key is set to its own maximum; a null counterTypes still calls updateCounters, with an
     * empty delta array.
     */
    public void setCountersToMaxValue2(final Object item, final VariableScope dataLevel, final StatisticKey... counterTypes) {
        Timber.d("setCountersToMaxValue() called with: item = %s; dataLevel = %s; counterTypes = %s", describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet targetCounters = counterFor(item, dataLevel);
        List<Integer> integers = new ArrayList<>();
        if (counterTypes != null) {
            for (StatisticKey s : counterTypes) {
                int prevValue = targetCounters.getCounter(s);
                int maxValue = mParams.getMaxValue(item, dataLevel, s);
                targetCounters.setCounter(maxValue, s);
                integers.add(maxValue - prevValue);
                post(new CounterUpdatedEvent(item, dataLevel, s, prevValue, targetCounters.getCounter(s)));
            }
        }

        mParams.updateCounters(integers.toArray(new Integer[integers.size()]), item, dataLevel, targetCounters, counterTypes);
    }

    /**
     * After the base call, empties all three counter levels.
     */
    @Override
    public void getChildren() {
        super.getChildren();
        mGlobalCounters.clear();
        mThemeCounters.clear();
        mPhraseCounters.clear();
    }

    /**
     * Null keys are skipped here but still reach updateCounters inside counterTypes, along with
     * one shared delta.
     */
    public void adjust(int delta, final Object item, final VariableScope dataLevel, final StatisticKey... counterTypes) {
        Timber.d("adjustCounters() called with: delta = %d; item = %s; dataLevel = %s; counterTypes = %s", delta, describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        final CounterSet targetCounterHolder = counterFor(item, dataLevel);

        if (counterTypes != null) {
            for (final StatisticKey counterType : counterTypes) {
                if (counterType == null) {
                    Timber.d("adjustCounters: skipping null counter type");
                    continue;
                }
                int prevValue = targetCounterHolder.getCounter(counterType);
                targetCounterHolder.addCounter(delta, counterType);
                post(new CounterUpdatedEvent(item, dataLevel, counterType, prevValue, targetCounterHolder.getCounter(counterType)));
            }
        }
        mParams.updateCounters(new Integer[]{delta}, item, dataLevel, targetCounterHolder, counterTypes);
    }

    /**
     * Sums, over the pieces, the smallest remaining count among each piece's keys plus that
     * piece's delta, then stores the total through setCounter2. Example: piece 1 with remaining 2
     * and 5 and delta 1 gives 3; piece 2 with remaining 4 and delta 0 gives 4; the total is 7. No
     * pieces gives 0.
     */
    void calculateMinRepetitionCount2(final PhraseTheme phrase, final StatisticKey outputCounterType, final CounterSettings... counterPieces) {
        Timber.d("calculateMinRepetitionCount() called with: phrase = %s; counterType = %s; calculationPieces = [%s]",
                describeItem(phrase),
                outputCounterType,
                StringUtils.join(",", counterPieces));
        int result = 0;
        for (final CounterSettings calculationPiece : counterPieces) {
            result += minRepetitionCountFor(phrase, calculationPiece.getCounterTypes(), calculationPiece.getCounterTypeDeltas()) + calculationPiece.getDelta();
        }
        setCounter2(result, phrase, VariableScope.PHRASE, outputCounterType);
    }

    /**
     * A null map or a key without an entry uses delta 0; an empty key array returns
     * Integer.MAX_VALUE.
     */
    int minRepetitionCountFor(final PhraseTheme phrase, final StatisticKey[] counterTypes,
                                      final Map<StatisticKey, Integer> counterTypesDeltas) {
        int minimum = Integer.MAX_VALUE;
        for (final StatisticKey counterType :
                counterTypes) {
            minimum = Math.min(minimum, getRemaining(phrase, counterType, counterTypesDeltas == null || !counterTypesDeltas.containsKey(counterType) ? 0 : counterTypesDeltas.get(counterType)));
        }
        return minimum;
    }
}
