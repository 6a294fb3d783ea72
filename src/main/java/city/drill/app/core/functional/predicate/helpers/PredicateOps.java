/*
 * Wraps an rx predicate in its negation for use in filters.
 */
package city.drill.app.core.functional.predicate.helpers;

import io.reactivex.functions.Predicate;

/**
 * Combinators for rx predicates.
 */
public final class PredicateOps {

    private PredicateOps() {
    }

    public static <T> Predicate<T> not(Predicate<T> predicate) {
        // Errors thrown by the inner test propagate unchanged.
        return value -> !predicate.test(value);
    }
}
