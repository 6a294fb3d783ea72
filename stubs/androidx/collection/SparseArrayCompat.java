// Stand-in for androidx.collection.SparseArrayCompat; extends the framework SparseArray (get(int) and put(int, E) are its own).
package androidx.collection;

import android.util.SparseArray;

public class SparseArrayCompat<E> extends SparseArray<E> {
}
