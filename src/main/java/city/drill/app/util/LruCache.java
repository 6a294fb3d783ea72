package city.drill.app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A thread-safe cache of at most maxSize entries; reading an entry makes it the most recent, and
 * the least recently used entry is dropped when the cache is full.
 */
public class LruCache<K, V> {

    private final Map<K, V> map;

    public LruCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    /** The cached value, or null if there is none. */
    public synchronized V get(K key) {
        return map.get(key);
    }

    /** Caches a value and returns the one it replaced, if any. */
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }
}
