package city.drill.app.action.predicate;

import j.c.n0.q_2;

/**
 * Contains frequently used predicates
 *
 */
public class PredicateFactory {

   /**
    * Wrapper evaluated lazily per call.
    */
   public static <T> q_2<T> negateSingle(q_2<T> predicate) {
      return t -> !predicate.a(t);
   }

   public static q_2<Boolean> identityPredicate(){
      // A null Boolean input throws NullPointerException on unboxing.
      return t -> t;
   }

   /** True values pass (identityPredicate under the name the lesson presenters use). */
   public static q_2<Boolean> isTrue() {
      return identityPredicate();
   }

   public static <T> q_2<T> not(q_2<T> predicate) {
      return negateSingle(predicate);
   }
}
