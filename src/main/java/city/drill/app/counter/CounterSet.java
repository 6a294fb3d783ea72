/*
 * Holds integer counters keyed by StatisticKey in a hash map, where a key that is not stored reads
 * as zero and is stored as zero on first read. mergeInto replaces a target set's contents with a
 * source's, except that in the RESULT_PROCESSING state the target keeps its own
 * played-correct-answer count.
 */
package city.drill.app.counter;

import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.StatisticKey;

import java.util.HashMap;
import java.util.Map;

public class CounterSet {
    Map<StatisticKey, Integer> mCounters = new HashMap<>();

    /**
     * toSet must be non-null, and a null fromSet leaves toSet empty. Example: in
     * RESULT_PROCESSING, with toSet PLAYED_CORRECT_ANSWER=3 and fromSet PLAYED_CORRECT_ANSWER=5,
     * the result holds 3.
     */
    public static void mergeInto(final CounterSet fromSet, final CounterSet toSet, final ControllerState stateType) {
        if (stateType.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE) && fromSet == null) {
            toSet.clear();
        }

        // keep the played-correct-answer counter while a result is processed
        final Map<StatisticKey, Integer> silentCounters = new HashMap<>();
        if (stateType == ControllerState.RESULT_PROCESSING) {
            // getCounter stores a zero entry if the key is absent, so the kept value is 0 rather
            // than missing, and it is written back as an explicit 0 entry.
            silentCounters.put(StatisticKey.PLAYED_CORRECT_ANSWER, toSet.getCounter(StatisticKey.PLAYED_CORRECT_ANSWER));
        }

        toSet.clear();
        if (fromSet != null) {
            toSet.mCounters.putAll(fromSet.mCounters);
        }

        // restore counters kept aside above
        toSet.mCounters.putAll(silentCounters);
    }

    /**
     * An absent counter counts as 0, so addCounter(2, k) on an empty set stores 2; negative deltas
     * subtract.
     */
    public void addCounter(final int delta, final StatisticKey counterType) {
        mCounters.put(counterType, getCounter(counterType) + delta);
    }

    /**
     * Reading can add an entry, so a plain lookup changes what toString prints and what mergeInto
     * copies.
     */
    public int getCounter(final StatisticKey type) {
        if (!mCounters.containsKey(type)) {
            mCounters.put(type, 0); // counters not stored yet start at zero
        }
        return mCounters.get(type);
    }

    public void clear() {
        mCounters.clear();
    }

    public void removeCounter(final StatisticKey counterType) {
        mCounters.remove(counterType);
    }

    public void setCounter(final int newValue, final StatisticKey counterType) {
        mCounters.put(counterType, newValue);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("{");
        result.append("counters: {");
        int i = 0;
        for (final Map.Entry<StatisticKey, Integer> entry : mCounters.entrySet()) {
            if (i > 0) {
                result.append("; ");
            }
            result.append(entry.getKey() + ": " + entry.getValue());
            i++;
        }
        result.append("}");
        result.append("}");
        return result.toString();
    }
}
