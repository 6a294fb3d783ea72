/*
 * Holds a set of counter keys, one shared delta and optional per-key deltas, filled in through
 * Builder and printed by toString.
 */
package city.drill.app.recognition.result;

import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CounterSettings {
    StatisticKey[] mCounterTypes;
    int delta;
    Map<StatisticKey, Integer> mCounterTypeDeltas;

    private CounterSettings() {
    }

    public Map<StatisticKey, Integer> getCounterTypeDeltas() {
        return mCounterTypeDeltas;
    }

    public StatisticKey[] getCounterTypes() {
        return mCounterTypes;
    }

    public int getDelta() {
        return delta;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ClassNames.getShortName(CounterSettings.class) + "{");
        {
            sb.append("mCounterTypes=[");
            // A null array prints as empty brackets rather than the word null.
            sb.append(mCounterTypes == null ? "" : StringUtils.join(",", mCounterTypes));
            sb.append("]");
        }
        sb.append(", delta=" + delta);
        // Until putCounterTypeDelta is first called the map is null and prints as null.
        sb.append(", mCounterTypeDeltas=" + mCounterTypeDeltas);
        sb.append("}");
        return sb.toString();
    }

    public static class Builder {
        /**
         * The builder mutates this single instance and build returns it each time, so setter calls
         * after build change objects already handed out.
         */
        CounterSettings mItem = new CounterSettings();

        public CounterSettings build() {
            return mItem;
        }

        public CounterSettings.Builder putCounterTypeDelta(StatisticKey counterType, int delta) {
            // The map is created lazily, so getCounterTypeDeltas returns null until the first put.
            if (mItem.mCounterTypeDeltas == null) {
                mItem.mCounterTypeDeltas = new HashMap<>();
            }
            // A repeated key replaces its earlier delta.
            mItem.mCounterTypeDeltas.put(counterType, delta);
            return this;
        }

        public Builder setCounterTypes(StatisticKey... counterTypes) {
            // The varargs array itself is stored; an array passed by the caller stays shared with
            // it.
            mItem.mCounterTypes = counterTypes;
            return this;
        }

        /** setCounterTypes under the name the phrase flows use. */
        public Builder setCounters(StatisticKey... counterTypes) {
            return setCounterTypes(counterTypes);
        }

        public Builder setDelta(int delta) {
            mItem.delta = delta;
            return this;
        }
    }
}
