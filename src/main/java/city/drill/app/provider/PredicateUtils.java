package city.drill.app.provider;

import p.p.f_2;

public final class PredicateUtils {
  /**
   * Wraps a Boolean-returning function so it yields the opposite result for each input.
   */
  public static <T> f_2<T, Boolean> negate(f_2<T, Boolean> predicate) {
    // Unboxes the result, so a null from the wrapped function throws here.
    return object -> !predicate.call(object);
  }
}
