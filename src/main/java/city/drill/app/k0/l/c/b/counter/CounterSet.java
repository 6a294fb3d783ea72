/*
 * Per-item counters keyed by counter type, where a counter that was never set counts as 0.
 * CounterManager reads and changes counters through the methods below.
 */
package city.drill.app.k0.l.c.b.counter;

import java.util.HashMap;
import java.util.Map;

public class CounterSet {
    Map<CounterType, Integer> mCounters = new HashMap<>();

    /**
     * A missing counter starts from 0, so addCount(2, t) on a new set stores 2. The int addition
     * wraps on overflow.
     */
    public void addCount(int delta, CounterType counterType) {
        int count = getCount(counterType);
        count += delta;
        mCounters.put(counterType, count);
    }

    public void copyFrom(CounterSet counterSet) {
        mCounters.clear();
        mCounters.putAll(counterSet.mCounters);
    }

    public int getCount(CounterType counterType) {
        // Reading inserts 0 for an unknown type, so even a read adds the key to the map and to
        // toString.
        if (!mCounters.containsKey(counterType)) {
            mCounters.put(counterType, 0);
        }
        return mCounters.get(counterType);
    }

    public void removeCount(CounterType counterType) {
        mCounters.remove(counterType);
    }

    public void setCount(int count, CounterType counterType) {
        mCounters.put(counterType, count);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        stringBuilder.append("counters: {");
        int i = 0;
        for (Map.Entry<CounterType, Integer> item : mCounters.entrySet()) {
            if (i > 0) {
                stringBuilder.append("; ");
            }
            stringBuilder.append(item.getKey() + ": " + item.getValue());
            i++;
        }
        stringBuilder.append("}}");
        return stringBuilder.toString();
    }
}
