/*
 * Most methods are aliases that forward to a few core helpers: orEmpty, copyList, indexOf,
 * replaceOrAdd and pairStream. A change in behaviour therefore belongs in the core method. Methods
 * that build a list return a new ArrayList the caller may modify, except immutableCopy and
 * unmodifiable. Lookups compare only through a predicate the caller supplies, never through
 * equals.
 */
package city.drill.app.util;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;
import hu.akarnokd.rxjava2.functions.PlainFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * List helpers: null-safe copies, lookups with an equality predicate, and rx streams of
 * (index, item) pairs. A null list counts as empty everywhere.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static <T> List<T> orEmpty(List<T> list) {
        // A non-null list comes back as the same object, so writes through the result change the
        // caller's list. For null, the result is Collections.emptyList, which rejects add.
        return list == null ? Collections.emptyList() : list;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return orEmpty(list);
    }

    public static <T> List<T> nullToEmpty(List<T> list) {
        return orEmpty(list);
    }

    public static <T> List<T> nonNull(List<T> list) {
        return orEmpty(list);
    }

    public static <T> List<T> normalize(List<T> list) {
        return orEmpty(list);
    }

    /** A new modifiable copy. */
    public static <T> List<T> copyList(Collection<? extends T> list) {
        // The copy is shallow: the source and the copy share the same items.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static <T> List<T> copyOf(Collection<? extends T> list) {
        return copyList(list);
    }

    public static <T> List<T> mutableCopy(Collection<? extends T> list) {
        return copyList(list);
    }

    public static <T> List<T> toList(Collection<? extends T> list) {
        return copyList(list);
    }

    /** A copy that cannot be modified. */
    public static <T> List<T> immutableCopy(Collection<? extends T> list) {
        // Copies first, so later changes to the source do not show through. In unmodifiable they
        // do.
        return Collections.unmodifiableList(copyList(list));
    }

    /** A read-only view. */
    public static <T> List<T> unmodifiable(List<? extends T> list) {
        // Wraps the list without copying it, so the caller's later changes stay visible through
        // the view.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    public static <T> List<T> reversed(List<? extends T> list) {
        List<T> result = copyList(list);
        Collections.reverse(result);
        return result;
    }

    public static <T> List<T> concat(List<? extends T> first, List<? extends T> second) {
        // The items of first come before those of second, and either list may be null; for
        // example, [a] and null give [a].
        List<T> result = copyList(first);
        result.addAll(orEmpty(second));
        return result;
    }

    public static <T> List<T> merge(List<? extends T> first, List<? extends T> second) {
        return concat(first, second);
    }

    public static <T> List<T> mergeLists(List<? extends T> first, List<? extends T> second) {
        return concat(first, second);
    }

    public static <T, R> List<R> mapAll(List<? extends T> list, PlainFunction<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        // The mapper runs once per item, in order, and any null it returns is kept in the result.
        for (T item : orEmpty(list)) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /** Index of the first item the predicate matches with value; -1 if none. */
    public static <T, E> int indexOf(T value, List<? extends E> list, PlainBiFunction<? super T, ? super E, Boolean> equal) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The searched value goes first and the list item second. The Boolean is unboxed,
                // so the predicate must not return null.
                if (equal.apply(value, list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static <T, E> int findIndex(T value, List<? extends E> list, PlainBiFunction<? super T, ? super E, Boolean> equal) {
        return indexOf(value, list, equal);
    }

    public static <T, E> int indexOfMatching(T value, List<? extends E> list, PlainBiFunction<? super T, ? super E, Boolean> equal) {
        return indexOf(value, list, equal);
    }

    public static <T, E> int indexOfEquivalent(T value, List<? extends E> list, PlainBiFunction<? super T, ? super E, Boolean> equal) {
        return indexOf(value, list, equal);
    }

    public static <T, E> boolean contains(T value, Collection<? extends E> items, PlainBiFunction<? super T, ? super E, Boolean> equal) {
        // Copies the collection so that indexOf can use positions. A null collection counts as not
        // found.
        return indexOf(value, items == null ? null : new ArrayList<>(items), equal) != -1;
    }

    /** Adds item unless an equal one is already there. */
    public static <T> void addUnique(T item, List<T> list, PlainBiFunction<? super T, ? super T, Boolean> equal) {
        // The list must not be null here: indexOf gives -1 for null, and the add that follows
        // would then throw.
        if (indexOf(item, list, equal) == -1) {
            list.add(item);
        }
    }

    /** A copy with the first item equal to {@code item} replaced by it, or with it appended. */
    public static <T> List<T> replaceOrAdd(List<? extends T> list, T item, PlainBiFunction<? super T, ? super T, Boolean> equal) {
        List<T> result = copyList(list);
        // Searches the copy, so the input stays unchanged. For example, [a1, b] with a2 matching
        // a1 gives [a2, b]; with no match it gives [a1, b, a2].
        int index = indexOf(item, result, equal);
        if (index == -1) {
            result.add(item);
        } else {
            result.set(index, item);
        }
        return result;
    }

    public static <T> List<T> replaceOrAppend(List<? extends T> list, T item, PlainBiFunction<? super T, ? super T, Boolean> equal) {
        return replaceOrAdd(list, item, equal);
    }

    /** The items as (index, item) pairs, last first when reverse. */
    public static <T> Observable<Pair<Integer, T>> pairStream(List<? extends T> list, boolean reverse) {
        List<Pair<Integer, T>> pairs = new ArrayList<>();
        List<? extends T> items = orEmpty(list);
        for (int i = 0; i < items.size(); i++) {
            // Indices are assigned before the reverse, so each item keeps its original index: [x,
            // y] reversed yields (1, y) and then (0, x).
            pairs.add(Pair.of(i, items.get(i)));
        }
        if (reverse) {
            Collections.reverse(pairs);
        }
        // The pairs are built at call time, so later changes to the list do not affect the stream.
        return Observable.from(pairs);
    }

    public static <T> Observable<Pair<Integer, T>> toObservable(List<? extends T> list, boolean reverse) {
        return pairStream(list, reverse);
    }

    public static <T> Observable<Pair<Integer, T>> indexed(List<? extends T> list) {
        return pairStream(list, false);
    }

    public static <T> Observable<Pair<Integer, T>> indexedPairs(List<? extends T> list) {
        return pairStream(list, false);
    }

    public static <T> Observable<Pair<Integer, T>> withIndex(List<? extends T> list) {
        return pairStream(list, false);
    }
}
