/*
 * Builds small RxJava 2 functional wrappers: mapping functions with a fallback for null results,
 * actions and consumers that branch on a fixed flag or on a per-item predicate, a null-to-empty
 * Maybe factory, and a logging retry predicate.
 */
package city.drill.app.util.rx;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;

import timber.log.Timber;

public class RxOperators {
    public static <T, R> Function<T, R> withDefault(Function<T, R> function, R defaultValue) {
        // Calls the wrapped function first and substitutes defaultValue only when it returns null,
        // so RxJava operators that reject null mapping results still receive a value.
        return obj -> {
            R value = function.apply(obj);
            return value != null ? value : defaultValue;
        };
    }

    public static <T> Function<T, String> withEmptyStringDefault(Function<T, String> function) {
        return withDefault(function, "");
    }

    /**
     * Passes a null else branch, so the returned Action does nothing when condition is false.
     */
    public static Action runIfTrue(boolean condition, Action action) {
        return runIfElse(condition, action, null);
    }

    public static <T> Consumer<? super T> consumeIfPredicate(Predicate<T> predicate, Consumer<T> consumer) {
        return consumeIfPredicateElse(predicate, consumer, null);
    }

    public static <T> Consumer<T> consumeIfTrue(boolean condition, Consumer<T> consumer) {
        return consumeIfElse(condition, consumer, null);
    }

    public static Action runIfElse(boolean condition, Action action, Action elseAction) {
        // condition is captured when the Action is built and is not read again on each run; a null
        // action or elseAction is simply skipped.
        return () -> {
            if (condition) {
                if (action != null) {
                    action.run();
                    return;
                }
                return;
            }
            if (elseAction != null) {
                elseAction.run();
            }
        };
    }

    public static <T> Consumer<? super T> consumeIfPredicateElse(Predicate<T> predicate, Consumer<T> consumer, Consumer<T> elseConsumer) {
        // The predicate is tested again for every item, and exceptions thrown by it or by either
        // consumer propagate to the caller.
        return obj -> {
            if (predicate.test(obj)) {
                if (consumer != null) {
                    consumer.accept(obj);
                    return;
                }
                return;
            }
            if (elseConsumer != null) {
                elseConsumer.accept(obj);
            }
        };
    }

    public static <T> Consumer<T> consumeIfElse(boolean condition, Consumer<T> consumer, Consumer<T> elseConsumer) {
        return obj -> {
            if (condition) {
                if (consumer != null) {
                    consumer.accept(obj);
                    return;
                }
                return;
            }
            if (elseConsumer != null) {
                elseConsumer.accept(obj);
            }
        };
    }

    public static <T> Maybe<T> toSingleOrEmpty(T t) {
        return t == null ? Maybe.empty() : Maybe.just(t);
    }

    public static BiPredicate<Integer, Throwable> retryOnError(int maxRetryCount) {
        // Meant for retry(BiPredicate), which passes an attempt count starting at 1: with
        // maxRetryCount 2, failures 1 and 2 are retried and failure 3 returns false, so that error
        // is passed downstream.
        return (num, error) -> {
            Timber.e(error, "retryCallOnError");
            Timber.d("retryCallOnError: count=%d; maxRetryCount=%d", num, Integer.valueOf(maxRetryCount));
            if (num.intValue() <= maxRetryCount) {
                Timber.d("retryCallOnError: retry");
                return true;
            }
            Timber.d("retryCallOnError: don't retry, max retry count reached");
            return false;
        };
    }
}
