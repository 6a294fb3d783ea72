/*
 * A LinkedHashMap in insertion order that evicts its oldest entry once a put pushes size above
 * maxSize; getAndRefresh moves a key to the newest end by removing and re-inserting it.
 */
package city.drill.app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Naive LRU-map implementation: the eldest entry is evicted
 * once the map grows beyond maxSize.
 */
public class LruMap<KEY, VALUE> extends LinkedHashMap<KEY, VALUE> {
    int maxSize;

    public LruMap(int maxSize) {
        this.maxSize = maxSize;
    }

    public VALUE getAndRefresh(KEY key) {
        VALUE value = get(key);

        // Missing keys and null values are left where they are.
        if (value != null) {
            remove(key);
            put(key, value);
        }
        return value;
    }

    public VALUE getOldestValue() {
        return isEmpty()? null : values().iterator().next();
    }

    public boolean isFull() {
        return size() == maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<KEY, VALUE> eldest) {
        return size() > maxSize;
    }
}
