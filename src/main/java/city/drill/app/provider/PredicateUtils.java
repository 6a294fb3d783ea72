/*
 * Inverts an RxJava Func1 predicate; if the wrapped predicate returns null, unboxing it throws
 * NullPointerException.
 */
package city.drill.app.provider;

import rx.functions.Func1;

public final class PredicateUtils {
  public static <T> Func1<T, Boolean> negate(Func1<T, Boolean> predicate) {
    return object -> !predicate.call(object);
  }
}
