/*
 * Keeps integer counters per data level and per level item, and serves the counter actions,
 * condition checks and value requests that reach it through the manager's backend. Most handlers
 * first ask for the current item at the action's data level. They then read or change that item's
 * CounterSet through counterFor, which creates missing entries on demand. Every change made
 * through adjust, reset or set sends a CounterUpdatedEvent carrying the old and new count. reset
 * drops all counters, and copyState replaces a target manager's counters with copies of a
 * source's.
 */
package city.drill.app.k0.l.c.b.counter;

import android.text.TextUtils;

import city.drill.app.action.core.ActionManager;
import city.drill.app.k0.l.c.b.u.counteraction.AdjustCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.ResetCountersAction;
import city.drill.app.k0.l.c.b.u.counteraction.SetCountersValueAction;
import city.drill.app.k0.l.c.b.u.condition.CounterConditionSettings;
import city.drill.app.k0.l.c.b.u.condition.CounterValueEqualsCondition;
import city.drill.app.k0.l.c.b.u.condition.CounterValueReachedCondition;
import city.drill.app.k0.l.c.b.u.condition.SwitchCaseCounterValueCondition;
import city.drill.app.k0.l.c.b.u.event.CounterUpdatedEvent;
import city.drill.app.k0.l.c.b.u.request.GetMaxCounterValueRequest;
import city.drill.app.k0.l.c.b.u.request.GetMaxCounterValueRequestSettings;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.k0.l.c.b.level.request.GetCurrentItemRequest;
import city.drill.app.state.StateType;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class CounterManager extends ActionManager<CounterManager> {

    /**
     * Two-level store: data level, then level item, then that item's counters. Entries are added
     * only through counterFor.
     */
    HashMap<DataLevelMarker, HashMap<LevelItem, CounterSet>> mCounters = new HashMap<>();

    public CounterManager() {

        // Registers the handler objects whose annotated methods answer the counter actions,
        // conditions and requests.
        getBackend().register(new CounterRequestHandler());
        getBackend().register(new CounterAdjustHandler());
        getBackend().register(new CounterEventHandler());
        getBackend().register(new CounterValueHandler());
    }

    @Override
    public void reset() {
        super.reset();
        // Drops every level and item, so every counter reads as zero the next time it is read.
        mCounters.clear();
    }

    @Override
    public void copyState(CounterManager sourceManager, CounterManager targetManager, StateType stateType) {
        super.copyState(sourceManager, targetManager, stateType);
        // With a null source, the target keeps its counters. Otherwise the target is cleared
        // first, and each source entry is recreated through counterFor on the target and filled
        // with copyFrom, so the two managers share no CounterSet or map. blockingForEach finishes
        // the copy before this method returns.
        if (sourceManager != null) {
            targetManager.mCounters.clear();
            Flowable.fromIterable(sourceManager.mCounters.entrySet()).blockingForEach(entry -> {
                Flowable.fromIterable(entry.getValue().entrySet()).blockingForEach(mapEntry -> targetManager.counterFor(mapEntry.getKey(), entry.getKey()).copyFrom(mapEntry.getValue()));
            });
        }
    }

    CounterSet counterFor(LevelItem item, DataLevelMarker dataLevel) {
        // Looks up the item map for the level, creating it if absent, and then the CounterSet for
        // the item. A new set is stored under item.asLevelItem().
        HashMap<LevelItem, CounterSet> levelItemCounterSetHashMap = mCounters.get(dataLevel);
        if (levelItemCounterSetHashMap == null) {
            levelItemCounterSetHashMap = new HashMap<>();
            mCounters.put(dataLevel, levelItemCounterSetHashMap);
        }

        CounterSet counterSet = levelItemCounterSetHashMap.get(item);
        if (counterSet == null) {
            counterSet = new CounterSet();
            levelItemCounterSetHashMap.put(item.asLevelItem(), counterSet);
        }

        return counterSet;
    }

    class CounterAdjustHandler {

        /**
         * Adds the action's delta to each listed counter of the current item and sends one event
         * per counter. For example, count 2 with delta 3 gives an event with old 2 and new 5. Null
         * counter types are skipped, and the result is true once the item was found.
         */
        @ActionMethod
        public Maybe<Boolean> handle(AdjustCountersAction action) {
            return request(new GetCurrentItemRequest<>(action.dataLevel)).map(Optional::get)
                    .doOnSuccess(item -> {
                        CounterSet counterSet = counterFor(item, action.dataLevel);
                        for (CounterType counterType : action.counterTypes) {
                            if (counterType == null) {
                                Timber.d("adjustCounters: skipping null counter type");
                                continue;
                            }
                            int oldCount = counterSet.getCount(counterType);
                            counterSet.addCount(action.delta, counterType);
                            int newCount = counterSet.getCount(counterType);
                            sendEvent(new CounterUpdatedEvent(item, action.dataLevel, counterType, oldCount, newCount));

                        }
                    })
                    .map(levelItem -> {
                        return true;
                    })
                    .toMaybe();
        }

        /**
         * Removes the listed counters of the current item through resetCounters2, then completes
         * with true.
         */
        @ActionMethod
        public Maybe<Boolean> handle(ResetCountersAction action) {
            return request(new GetCurrentItemRequest<>(action.dataLevel)).map(Optional::get)
                    .doOnSuccess(levelItem -> resetCounters2(levelItem, action.dataLevel, action.counterTypes))
                    .map(levelItem -> {
                        return true;
                    })
                    .toMaybe();
        }

        /**
         * Sets each listed counter of the current item to the action's value through setCounters2,
         * then completes with true.
         */
        @ActionMethod
        public Maybe<Boolean> handle(SetCountersValueAction action) {
            return request(new GetCurrentItemRequest<>(action.dataLevel)).map(Optional::get)
                    .doOnSuccess(levelItem -> setCounters2(action.value, levelItem, action.dataLevel, action.counterTypes))
                    .map(levelItem -> {
                        return true;
                    })
                    .toMaybe();
        }


    }
    
    class CounterEventHandler {

        @RequestMethod
        public void handle(CounterUpdatedEvent event) {
        }
    }

    class CounterRequestHandler {

        /**
         * Checks, with a delta of 0, whether any listed counter has reached its maximum as
         * answered by GetMaxCounterValueRequest.
         */
        @ActionMethod
        public Maybe<Boolean> handle(CounterConditionSettings counterConditionSettings) {
            return request(new GetCurrentItemRequest<>(counterConditionSettings.dataLevel)).map(Optional::get)
                    .flatMap(itemMarker ->
                            isCounterMaxReached2(0, itemMarker, counterConditionSettings.dataLevel, counterConditionSettings.counterTypes)
                    )
                    .toMaybe();

        }

        /**
         * Non-strict check: true when some listed counter is at least the value.
         */
        @ActionMethod
        public Maybe<Boolean> handle(CounterValueReachedCondition counterConditionSettings) {
            return request(new GetCurrentItemRequest<>(counterConditionSettings.dataLevel)).map(Optional::get)
                    .flatMap(itemMarker ->
                            isCounterValueReached2(counterConditionSettings.value, itemMarker, counterConditionSettings.dataLevel, false, counterConditionSettings.counterTypes)
                    )
                    .toMaybe();

        }

        /**
         * Strict check: true only when some listed counter equals the value exactly.
         */
        @ActionMethod
        public Maybe<Boolean> handle(CounterValueEqualsCondition counterConditionSettings) {
            return request(new GetCurrentItemRequest<>(counterConditionSettings.dataLevel)).map(Optional::get)
                    .flatMap(itemMarker ->
                            isCounterValueReached2(counterConditionSettings.value, itemMarker, counterConditionSettings.dataLevel, true, counterConditionSettings.counterTypes)
                    )
                    .toMaybe();


        }

        /**
         * Answers with the current item's count for the single counter type, reading 0 if that
         * counter was never set.
         */
        @ActionMethod
        public Maybe<Integer> handle(SwitchCaseCounterValueCondition switchCaseCounterValueCondition) {
            return request(new GetCurrentItemRequest<>(switchCaseCounterValueCondition.dataLevel)).map(Optional::get)
                    .map(itemMarker ->
                            counterFor(itemMarker, switchCaseCounterValueCondition.dataLevel).getCount(switchCaseCounterValueCondition.counterType)
                    )
                    .toMaybe();

        }

    }

    /**
     * Builds one deferred check per non-null counter type. Each check asks for that counter's
     * maximum and compares count >= max + delta; for example, count 4 with max 5 and delta 0 gives
     * false. concat runs the checks one by one, and takeUntil stops after the first true.
     * last(false) then yields that true, or false when every check fails or no type was given.
     */
    public Single<Boolean> isCounterMaxReached2(int delta, LevelItem item, DataLevelMarker dataLevel, CounterType... counterTypes) {
        Timber.d("isCounterMaxReached() called with: delta = %d; item = %s; counterTypes = %s", delta, item.getDisplayName(), counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet counterSet = counterFor(item, dataLevel);
        List<Single<Boolean>> results = new ArrayList<>();
        for (CounterType counterType : counterTypes) {
            if (counterType == null) {
                Timber.d("isCounterMaxReached: skipping null counter type");
                continue;
            }
            results.add(
                    Single.defer(() -> request(new GetMaxCounterValueRequest(item, dataLevel, counterType)))
                            .map(maxCount -> {
                                        return counterSet.getCount(counterType) >= maxCount + delta;
                                    }
                            )
            );
        }
        return Single.concat(results).takeUntil(b -> b)
                .last(false);
    }

    /**
     * Checks the counters in order and stops at the first match. A strict check demands count ==
     * value, otherwise count >= value; for example, value 5 with count 6 gives true non-strict but
     * false strict. Null types are skipped, and with no types the answer is false. The result is
     * computed at call time and wrapped in an already-completed Single.
     */
    public Single<Boolean> isCounterValueReached2(int value, LevelItem item, DataLevelMarker dataLevel, boolean strict, CounterType... counterTypes) {
        Timber.d("isCounterValueReached() called with: value = %d; item = %s; equalsOnly = %b; counterTypes = %s",
                value, item.getDisplayName(),  strict, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet counterSet = counterFor(item, dataLevel);
        boolean isMaxReached = false;
        for (CounterType counterType : counterTypes) {
            if (counterType == null) {
                Timber.d("isCounterValueReached: skipping null counter type");
                continue;
            }
            int currentValue = counterSet.getCount(counterType);
            isMaxReached |= (strict ? currentValue == value : currentValue >= value);
            if (isMaxReached) {
                break;
            }
        }
        return Single.just(isMaxReached);

    }

    /**
     * Removes each listed counter. The event's new count is 0 because getCount re-adds a missing
     * counter with 0. A null counterTypes array changes nothing and sends no events.
     */
    public void resetCounters2(LevelItem item,
                               DataLevelMarker dataLevel,
                               CounterType... counterTypes) {
        Timber.d("resetCounters() called with: item = %s; dataLevel = %s; counterTypes = %s", item.getDisplayName(), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet counterSet = counterFor(item, dataLevel);
        if (counterTypes != null) {
            for (CounterType counterType : counterTypes) {
                int oldCount = counterSet.getCount(counterType);
                counterSet.removeCount(counterType);
                int newCount = counterSet.getCount(counterType);
                sendEvent(new CounterUpdatedEvent(item, dataLevel, counterType, oldCount, newCount));
            }
        }
    }

    /**
     * Overwrites each listed counter with value and sends an event with the old and new count; for
     * example, old 3 with value 0 reports 3 to 0. A null array changes nothing.
     */
    public void setCounters2(int value,
                             LevelItem item,
                             DataLevelMarker dataLevel,
                             CounterType... counterTypes) {
        Timber.d("setCounters() called with: value = %d; item = %s; dataLevel = %s; counterTypes = %s", value, item.getDisplayName(), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

        CounterSet counterSet = counterFor(item, dataLevel);
        if (counterTypes != null) {
            for (CounterType counterType : counterTypes) {
                int oldCount = counterSet.getCount(counterType);
                counterSet.setCount(value, counterType);
                int newCount = counterSet.getCount(counterType);
                sendEvent(new CounterUpdatedEvent(item, dataLevel, counterType, oldCount, newCount));
            }
        }
    }

    class CounterValueHandler {

        /**
         * Reads the count for the item and level given in the settings, not for the current item.
         * fromCallable delays the read until subscription, and the read creates the counter with 0
         * if it is missing.
         */
        @ActionMethod
        public Maybe<Integer> handle(GetMaxCounterValueRequestSettings settings) {
            return Maybe.fromCallable(() ->
                    counterFor(settings.item, settings.dataLevel).getCount(settings.counterType));
        }
    }
}
