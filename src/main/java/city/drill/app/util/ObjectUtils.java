package city.drill.app.util;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ObjectUtils {
	/**
	 * Throws ArrayStoreException if an element is not a T. A null input gives null.
	 */
	public static <T> T[] copyArray(Object[] data, Class<T> ancestor) {
		T[] result = null;
		if (data != null) {
			result = (T[])Array.newInstance(ancestor, data.length);
			System.arraycopy(data, 0, result, 0, data.length);
		}
		return result;
	}

	/**
	 * Tells whether the two given objects are equal.  Two
	 * objects are equal if either both are {@code null} or both are
	 * non-{@code null} and {@link Object#equals(Object) equal}.
	 *
	 * @param s1 the first object, may be {@code null}
	 * @param s2 the second object, may be {@code null}
	 * @return true if {@code s1} and {@code s2} are equal as per
	 * {@link Object#equals(Object)}
     */
	public static boolean areEqual(Object s1, Object s2) {
		return s1 == s2 || (s1 != null && s1.equals(s2));
	}

	/**
	 * Generates a combined hash code for a series of object instances.
	 * @param objs objects to hash
	 * @return generated hashcode
     */
	public static int hashAll(Object... objs) {
		// A null array hashes to 0.
		return Arrays.hashCode(objs);
	}

	/**
	 * Returns {@code obj}'s hash code, or {@code 0} if {@code obj} is
	 * {@code null}.  Equivalent to invoking
	 *
	 * <pre>
	 *     (obj != null) ? obj.hashCode() : 0</pre>
	 *
	 * @param obj the object to check, may be {@code null}
	 * @return {@code obj}'s hash code, or {@code 0} if
	 * {@code obj} is {@code null}
     */
	public static int hashOf(Object obj) {
		return (obj != null) ? obj.hashCode() : 0;
	}

	/**
	 * Checks that the specified object reference is not {@code null} and
	 * throws a {@link NullPointerException} if it is.
	 *
	 * @param obj the object reference to check for nullity
	 * @param <T> the type of the reference
	 * @return {@code obj} if not {@code null}
	 * @throws NullPointerException if {@code obj} is {@code null}
     */
	public static <T> T requireNonNull(T obj) {
		if (obj == null)
			throw new NullPointerException();
		return obj;
	}
}
