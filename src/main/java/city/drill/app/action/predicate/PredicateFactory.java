package city.drill.app.action.predicate;

import io.reactivex.functions.Predicate;

/**
 * Contains frequently used predicates
 *
 */
public class PredicateFactory {

   /**
    * Wrapper evaluated lazily per call.
    */
   public static <T> Predicate<T> negateSingle(Predicate<T> predicate) {
      return t -> !predicate.test(t);
   }

   public static Predicate<Boolean> identityPredicate(){
      // A null Boolean input throws NullPointerException on unboxing.
      return t -> t;
   }

   /** True values pass (identityPredicate under the name the lesson presenters use). */
   public static Predicate<Boolean> isTrue() {
      return identityPredicate();
   }

   public static <T> Predicate<T> not(Predicate<T> predicate) {
      return negateSingle(predicate);
   }
}
