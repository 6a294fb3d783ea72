/*
 * Builds inverting and identity wrappers for the RxJava function types, and passes two predicate
 * helpers through to PredicateFactory. Each negating wrapper calls the given function again on
 * every use. A null Boolean result throws a NullPointerException when the negation unboxes it.
 */
package city.drill.app.action.predicate;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;
import hu.akarnokd.rxjava2.functions.PlainFunction;

import io.reactivex.functions.Function;

public class PredicateUtils {

   public static <T1, T2> PlainBiFunction<T1, T2, Boolean> negateBi(final PlainBiFunction<T1, T2, Boolean> predicate) {
      return (t1, t2) -> !predicate.apply(t1, t2);
   }

   public static <T> PlainFunction<T, Boolean> negate(final PlainFunction<T, Boolean> predicate) {
      return t -> !predicate.apply(t);
   }

   public static <T> Function<T, Boolean> negateFilter(final Function<T, Boolean> predicate) {
      return t -> !predicate.apply(t);
   }

   /**
    * Returns its input unchanged, typed so it can be passed as a mapper to map.
    */
   public static <T> Function<T, T> identity() {
      return t -> t;
   }

   // PredicateFactory's predicates under the class name the fragments and controllers call.
   public static io.reactivex.functions.Predicate<Boolean> identityPredicate() { return PredicateFactory.identityPredicate(); }
   public static <T> io.reactivex.functions.Predicate<T> negateSingle(io.reactivex.functions.Predicate<T> predicate) { return PredicateFactory.negateSingle(predicate); }
}
