package city.drill.app.util;

import java.util.Collection;

import io.reactivex.Maybe;
import rx.Observable;
import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.internal.operators.OperatorObserveOn;

/**
 * Small RxJava helpers: subscribing into a composite, operators for the main thread, and wrappers
 * that turn lambdas throwing checked exceptions into rx functions (the exception is rethrown
 * unchecked, so it reaches the stream's error path).
 */
public final class RxUtils {

    /** An action that may throw a checked exception. */
    public interface ThrowingAction<T> {
        void run(T t) throws Exception;
    }

    /** A function that may throw a checked exception; it is also an action that drops its result. */
    public interface ThrowingFunction<T, R> extends ThrowingAction<T> {
        R apply(T t) throws Exception;

        @Override
        default void run(T t) throws Exception {
            apply(t);
        }
    }

    private RxUtils() {
    }

    private static RuntimeException propagate(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    /** Subscribes the sink to the source and adds the subscription to the composite. */
    public static <T> Subscription bind(Observable<T> source, Action1<? super T> sink, rx.subscriptions.CompositeSubscription subscriptions) {
        Subscription subscription = source.subscribe(sink);
        subscriptions.add(subscription);
        return subscription;
    }

    public static <T> Subscription subscribeWith(Observable<T> source, Action1<? super T> onNext, rx.subscriptions.CompositeSubscription subscriptions) {
        return bind(source, onNext, subscriptions);
    }

    /** An operator that delivers the items on the main thread. */
    public static <T> Observable.Operator<T, T> mainScheduler() {
        return new OperatorObserveOn<>(rx.android.schedulers.AndroidSchedulers.mainThread(), false);
    }

    /** An operator that passes the items on as they are. */
    public static <T> Observable.Operator<T, T> transformer() {
        return subscriber -> subscriber;
    }

    /** The action, run only when the condition holds. */
    public static <T> Action1<T> doIf(boolean condition, Action1<T> action) {
        return item -> {
            if (condition) {
                action.call(item);
            }
        };
    }

    public static <T> Action1<T> unchecked(ThrowingAction<T> action) {
        return item -> {
            try {
                action.run(item);
            } catch (Exception e) {
                throw propagate(e);
            }
        };
    }

    public static <T, R> Func1<T, R> unchecked(ThrowingFunction<T, R> function) {
        return item -> {
            try {
                return function.apply(item);
            } catch (Exception e) {
                throw propagate(e);
            }
        };
    }

    public static <T, R> Func1<T, R> wrap(ThrowingFunction<T, R> function) {
        return unchecked(function);
    }

    public static <T, R> Func1<T, R> toFunc(ThrowingFunction<T, R> function) {
        return unchecked(function);
    }

    /** A factory for defer() whose checked exceptions become the stream's error. */
    public static <T> Func0<Observable<T>> wrapThrowing(java.util.concurrent.Callable<? extends Observable<T>> factory) {
        return () -> {
            try {
                return factory.call();
            } catch (Exception e) {
                return Observable.error(e);
            }
        };
    }

    /** The collection, or nothing when it is empty. */
    public static <C extends Collection<?>> Maybe<C> toSingleOrEmpty(C collection) {
        return collection == null || collection.isEmpty() ? Maybe.empty() : Maybe.just(collection);
    }
}
