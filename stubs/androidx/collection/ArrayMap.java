// Stand-in for androidx.collection.ArrayMap; hands on to the framework android.util.ArrayMap.
package androidx.collection;

public class ArrayMap<K, V> {

    private final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<>();

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }
}
