// Stand-in for com.google.common.collect.ImmutableMap (Guava), under the minified name the app uses; hands on to the real jar.
package f.e.e.b;

import com.google.common.collect.ImmutableMap;

public final class i_2 {
    private i_2() {
    }

    /** ImmutableMap.Builder. */
    public static class a<K, V> extends ImmutableMap.Builder<K, V> {
        /** put(K, V). */
        public a<K, V> c(K key, V value) {
            put(key, value);
            return this;
        }

        /** build(). */
        public ImmutableMap<K, V> a() {
            return build();
        }
    }
}
