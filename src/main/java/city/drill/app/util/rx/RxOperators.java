package city.drill.app.util.rx;

import j.c.n0.a;
import j.c.n0.d_2;
import j.c.n0.g_2;
import j.c.n0.o_2;
import j.c.n0.q_2;
import j.c.n_2;

import q.a.c;

public class RxOperators {
    /**
     * Wraps a mapping function so a null result is replaced by defaultValue; non-null results pass
     * through unchanged.
     */
    public static <T, R> o_2<T, R> withDefault(o_2<T, R> function, R defaultValue) {
        return obj -> {
            R value = function.b(obj);
            return value != null ? value : defaultValue;
        };
    }

    /**
     * A null string result becomes the empty string.
     */
    public static <T> o_2<T, String> withEmptyStringDefault(o_2<T, String> function) {
        return withDefault(function, "");
    }

    /**
     * When the condition is false nothing runs, because the else action is null.
     */
    public static a runIfTrue(boolean condition, a action) {
        return runIfElse(condition, action, null);
    }

    public static <T> g_2<? super T> consumeIfPredicate(q_2<T> predicate, g_2<T> consumer) {
        return consumeIfPredicateElse(predicate, consumer, null);
    }

    public static <T> g_2<T> consumeIfTrue(boolean condition, g_2<T> consumer) {
        return consumeIfElse(condition, consumer, null);
    }

    /**
     * The condition is read once, when the action is built, not each time it runs. Either branch
     * may be null, and a null branch does nothing.
     */
    public static a runIfElse(boolean condition, a action, a elseAction) {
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

    /**
     * The predicate is checked on every item. A null consumer or elseConsumer skips that branch
     * silently.
     */
    public static <T> g_2<? super T> consumeIfPredicateElse(q_2<T> predicate, g_2<T> consumer, g_2<T> elseConsumer) {
        return obj -> {
            if (predicate.a(obj)) {
                if (consumer != null) {
                    consumer.b(obj);
                    return;
                }
                return;
            }
            if (elseConsumer != null) {
                elseConsumer.b(obj);
            }
        };
    }

    /**
     * The condition is fixed when the consumer is built; every item goes to the same branch.
     */
    public static <T> g_2<T> consumeIfElse(boolean condition, g_2<T> consumer, g_2<T> elseConsumer) {
        return obj -> {
            if (condition) {
                if (consumer != null) {
                    consumer.b(obj);
                    return;
                }
                return;
            }
            if (elseConsumer != null) {
                elseConsumer.b(obj);
            }
        };
    }

    /**
     * A null value gives an empty Maybe instead of an error.
     */
    public static <T> n_2<T> toSingleOrEmpty(T t) {
        return t == null ? n_2.z() : n_2.J(t);
    }

    /**
     * Retry predicate: num is the attempt count passed in by the retry operator. Retries go on
     * while num <= maxRetryCount, so a max of 2 allows attempts 1 and 2 and stops at 3.
     */
    public static d_2<Integer, Throwable> retryOnError(int maxRetryCount) {
        return (num, error) -> {
            c.d(error, "retryCallOnError");
            c.a("retryCallOnError: count=%d; maxRetryCount=%d", num, Integer.valueOf(maxRetryCount));
            if (num.intValue() <= maxRetryCount) {
                c.a("retryCallOnError: retry");
                return true;
            }
            c.a("retryCallOnError: don't retry, max retry count reached");
            return false;
        };
    }
}
