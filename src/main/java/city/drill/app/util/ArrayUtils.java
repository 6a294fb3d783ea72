package city.drill.app.util;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;

import java.lang.reflect.Array;

import rx.Observable;

public class ArrayUtils {

    public static final PlainBiFunction<?, ?, Boolean> equalsPredicate = (val1, val2) -> ObjectUtils.areEqual(val1, val2);

    /**
     * Size is summed first so a single array of exact length is allocated; clazz is needed because
     * generic arrays cannot be created directly.
     */
    public static <T> T[] concat(Class<T> clazz, T[]... arrays) {
        int size = 0;
        for (T[] array : arrays) {
            size += array.length;
        }
        T[] result = (T[])Array.newInstance(clazz, size);
        int offset = 0;
        for (T[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Returns true for first item matching the predicate,
     * otherwise false if not found - perform naive linear lookup.
     * This is a generalized approach which could compare even
     * heterogeneous objects
     * @param value value to test against each element
     * @param predicate equals predicate
     * @param in array to look in
     * @param <T1> type of value
     * @param <T2> type of array element
     * @return boolean indicating matching state
     */
    public static <T1, T2> boolean anyMatch(T1 value, PlainBiFunction<T1, T2, Boolean> predicate, T2... in) {
        // A null or empty array gives false without calling the predicate.
        if (! isEmpty(in)) {
            for (T2 testedValue : in) {
                if (predicate.apply(value, testedValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for first item equal to the provided value,
     * otherwise false if not found - perform naive linear lookup
     * @param value value to test against each element
     * @param in array to look in
     * @param <T> type of value and array element
     * @return boolean indicating matching state
     */
    public static <T> boolean contains(T value, T... in) {
        return anyMatch(value, ObjectUtils::areEqual, in);
    }

    /**
     * Two nulls or the same array are equal; null elements match only null and the comparator
     * never sees a null first argument.
     */
    public static <T> boolean arraysEqual(T[] ts, T[] ts2, PlainBiFunction<T, T, Boolean> comparator) {
        if (ts == ts2) {
            return true;
        }

        if (ts == null || ts2 == null || ts.length != ts2.length) {
            return false;
        }

        for (int i = 0; i < ts.length; i++) {
            final T element1 = ts[i];
            final T element2 = ts2[i];

            // A null element2 is still passed to the comparator when element1 is not null.
            if (element1 == null ? element2 != null: ! comparator.apply(element1, element2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * startIdx with respect of reverseDirection
     * @param value item to search
     * @param in array to look in
     * @param startIdx start index
     * @return found item index
     */
    public static <T1, T2> int findIndexWhere(T1 value, T2[] in, int startIdx, boolean reverseDirection, PlainBiFunction<T1, T2, Boolean> equalsPredicate) {
        // A null value never matches, returning -1 before any lookup.
        if (value == null) {
            return -1;
        }
        // Walks from startIdx in the chosen direction and returns the first matching index, or -1.
        return indexedPairsFrom(in, startIdx, reverseDirection)
                .filter(pair -> equalsPredicate.apply(value, pair.second))
                .map(p -> p.first)
                .toBlocking()
                .firstOrDefault(-1);
    }

    /**
     * Whether sequence occurs in array as consecutive elements, compared with equalsPredicate. An
     * empty sequence is always contained.
     */
    public static <T> boolean containsSequence(T[] array, T[] sequence, PlainBiFunction<T, T, Boolean> equalsPredicate) {
        for (int start = 0; start + sequence.length <= array.length; start++) {
            int i = 0;
            while (i < sequence.length && equalsPredicate.apply(array[start + i], sequence[i])) {
                i++;
            }
            if (i == sequence.length) {
                return true;
            }
        }
        return false;
    }

    public static <T1, T2> int indexOf(T1 value, T2[] in) {
        return indexOfWith(value, in, (PlainBiFunction<T1, T2, Boolean>) equalsPredicate);
    }

    /**
     * A negative startIdx throws ArrayIndexOutOfBoundsException; a startIdx at or past the end
     * returns -1.
     */
    public static <T1, T2> int indexOfFrom(T1 value, T2[] in, int startIdx, PlainBiFunction<T1, T2, Boolean> equalsPredicate) {
        int idx = startIdx;
        while (idx < in.length) {
            if (equalsPredicate.apply(value, in[idx])) {
                return idx;
            }
            idx ++;
        }
        return -1;
    }

    public static <T1, T2> int indexOfWith(T1 value, T2[] in, PlainBiFunction<T1, T2, Boolean> equalsPredicate) {
        return indexOfFrom(value, in, 0, equalsPredicate);
    }

    /**
     * Returns true is array is null or empty
     * false if non-null and non-empty
     */
    public static <T> boolean isEmpty(T[] in) {
        return in == null || in.length == 0;
    }

    /**
     *
     * @param in array to search in
     * @param startIdx start index
     * @param reverseDirection order which elements will be returned in
     * @return pairs of element index and element with respect of reverseDirection
     */
    public static <T> Observable<Pair<Integer, T>> indexedPairsFrom(T[] in, int startIdx, boolean reverseDirection) {
        // Stops as soon as the index leaves 0 to length-1, so an out-of-range startIdx emits
        // nothing and completes at once.
        return Observable.create(s -> {
            int i = startIdx;
            while(i >= 0 && i < in.length) {
                s.onNext(Pair.of(i, in[i]));
                // Checked after each emission so an unsubscribed consumer stops the walk early.
                if (s.isUnsubscribed()) break;
                if (reverseDirection) {
                    i--;
                } else {
                    i ++;
                }
            }
            s.onCompleted();
        });
    }

    public static <T> Observable<Pair<Integer, T>> indexedPairs(T[] in, boolean reverse) {
        // Reverse starts at the last index; an empty array gives -1, which emits nothing.
        return indexedPairsFrom(in, reverse ? in.length - 1 : 0, reverse);
    }
}
