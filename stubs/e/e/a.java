// Stand-in for androidx.collection.ArrayMap, under the minified name the app uses; hands on to the framework android.util.ArrayMap.
package e.e;

import android.util.ArrayMap;

public class a<K, V> {

    private final ArrayMap<K, V> map = new ArrayMap<>();

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }
}
