// Stand-in for androidx.collection.SparseArrayCompat, under the minified name the app uses; extends the framework SparseArray.
package e.e;

import android.util.SparseArray;

public class h_2<E> extends SparseArray<E> {

    /** get(int): the value at the key, or null when there is none. */
    public E g(int key) {
        return get(key);
    }

    /** put(int, E): sets the value at the key, replacing any earlier one. */
    public void m(int key, E value) {
        put(key, value);
    }
}
