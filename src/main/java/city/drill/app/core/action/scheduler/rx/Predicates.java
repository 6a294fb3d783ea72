package city.drill.app.core.action.scheduler.rx;

import io.reactivex.functions.Predicate;

/**
 * Shared rx predicates.
 */
public final class Predicates {

    private Predicates() {
    }

    /** Lets a flag through when it is true. */
    public static Predicate<Boolean> identity() {
        return value -> value != null && value;
    }

    public static <T> Predicate<T> not(Predicate<T> predicate) {
        return value -> !predicate.test(value);
    }
}
