// Stand-in for io.reactivex.Maybe (RxJava 2), under the minified name the app uses: a real Maybe whose minified
// members hand on to the real operators of the served rxjava 2.2.21 jar.
package j.c;

import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;

public abstract class n_2<T> extends Maybe<T> {

    /** Views any MaybeSource as the minified type. */
    public static <T> n_2<T> of(MaybeSource<T> source) {
        if (source instanceof n_2) {
            return (n_2<T>) source;
        }
        return new Wrap<>(source);
    }

    private static final class Wrap<T> extends n_2<T> {
        private final MaybeSource<T> source;

        Wrap(MaybeSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(MaybeObserver<? super T> observer) {
            source.subscribe(observer);
        }
    }

    // ---- static factories ----

    /** fromAction(Action). */
    public static <T> n_2<T> G(Action action) {
        return of(Maybe.fromAction(action));
    }

    /** fromCallable(Callable). */
    public static <T> n_2<T> H(Callable<? extends T> callable) {
        return of(Maybe.fromCallable(callable));
    }

    /** just(T). */
    public static <T> n_2<T> J(T item) {
        return of(Maybe.just(item));
    }

    /** merge(Iterable). */
    public static <T> i_2<T> L(Iterable<? extends MaybeSource<? extends T>> sources) {
        return i_2.of(Maybe.merge(sources));
    }

    /** mergeArray(MaybeSource...). */
    @SafeVarargs
    public static <T> i_2<T> O(MaybeSource<? extends T>... sources) {
        return i_2.of(Maybe.mergeArray(sources));
    }

    /** never(). */
    public static <T> n_2<T> P() {
        return of(Maybe.never());
    }

    /** ambArray(MaybeSource...). */
    @SafeVarargs
    public static <T> n_2<T> e(MaybeSource<? extends T>... sources) {
        return of(Maybe.ambArray(sources));
    }

    /** zip(MaybeSource, MaybeSource, BiFunction). */
    public static <T1, T2, R> n_2<R> i0(MaybeSource<? extends T1> s1, MaybeSource<? extends T2> s2,
            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return of(Maybe.zip(s1, s2, zipper));
    }

    /** concat(MaybeSource, MaybeSource). */
    public static <T> i_2<T> j(MaybeSource<? extends T> s1, MaybeSource<? extends T> s2) {
        return i_2.of(Maybe.concat(s1, s2));
    }

    /** concat(MaybeSource x3). */
    public static <T> i_2<T> k(MaybeSource<? extends T> s1, MaybeSource<? extends T> s2, MaybeSource<? extends T> s3) {
        return i_2.of(Maybe.concat(s1, s2, s3));
    }

    /** concatArray(MaybeSource...). */
    @SafeVarargs
    public static <T> i_2<T> m(MaybeSource<? extends T>... sources) {
        return i_2.of(Maybe.concatArray(sources));
    }

    /** create(MaybeOnSubscribe). */
    public static <T> n_2<T> n(q_2<T> source) {
        return of(Maybe.create(source));
    }

    /** defer(Callable). */
    public static <T> n_2<T> p(Callable<? extends MaybeSource<? extends T>> supplier) {
        return of(Maybe.defer(supplier));
    }

    /** empty(). */
    public static <T> n_2<T> z() {
        return of(Maybe.empty());
    }

    // ---- instance operators ----

    /** filter(Predicate). */
    public final n_2<T> A(Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    /** flatMap(Function). */
    public final <R> n_2<R> B(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** flatMapCompletable(Function). */
    public final b C(Function<? super T, ? extends CompletableSource> mapper) {
        return b.of(flatMapCompletable(mapper));
    }

    /** flatMapPublisher(Function): every app call hands back a Flowable (BaseDictionaryWorker). */
    public final <R> i_2<R> D(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return i_2.of(flatMapPublisher(mapper));
    }

    /** flatMapSingle(Function). */
    public final <R> d0<R> E(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return d0.of(flatMapSingle(mapper));
    }

    /** flatMapSingleElement(Function). */
    public final <R> n_2<R> F(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMapSingleElement(mapper));
    }

    /** ignoreElement(). */
    public final b I() {
        return b.of(ignoreElement());
    }

    /** map(Function). */
    public final <R> n_2<R> K(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** observeOn(Scheduler). */
    public final n_2<T> Q(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** onErrorResumeNext(MaybeSource). */
    public final n_2<T> T(MaybeSource<? extends T> next) {
        return of(onErrorResumeNext(next));
    }

    /** subscribeOn(Scheduler). */
    public final n_2<T> a0(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** switchIfEmpty(MaybeSource). */
    public final n_2<T> c0(MaybeSource<? extends T> other) {
        return of(switchIfEmpty(other));
    }

    /** switchIfEmpty(SingleSource). */
    public final d0<T> d0(SingleSource<? extends T> other) {
        return d0.of(switchIfEmpty(other));
    }

    /** toFlowable(). */
    public final i_2<T> e0() {
        return i_2.of(toFlowable());
    }

    /** ambWith(MaybeSource). */
    public final n_2<T> f(MaybeSource<? extends T> other) {
        return of(ambWith(other));
    }

    /** toSingle(). */
    public final d0<T> f0() {
        return d0.of(toSingle());
    }

    /** toSingle(T). */
    public final d0<T> g0(T defaultValue) {
        return d0.of(toSingle(defaultValue));
    }

    /** cache(). */
    public final n_2<T> h() {
        return of(cache());
    }

    /** compose(MaybeTransformer). */
    public final <R> n_2<R> i(io.reactivex.MaybeTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** defaultIfEmpty(T). */
    public final n_2<T> o(T defaultItem) {
        return of(defaultIfEmpty(defaultItem));
    }

    /** delay(Publisher). */
    public final <U> n_2<T> q(Publisher<U> delayIndicator) {
        return of(delay(delayIndicator));
    }

    /** delaySubscription(long, TimeUnit, Scheduler). */
    public final n_2<T> r(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(delaySubscription(delay, unit, scheduler));
    }

    /** doFinally(Action). */
    public final n_2<T> t(Action onFinally) {
        return of(doFinally(onFinally));
    }

    /** doOnDispose(Action). */
    public final n_2<T> u(Action onDispose) {
        return of(doOnDispose(onDispose));
    }

    /** doOnError(Consumer). */
    public final n_2<T> v(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** doOnEvent(BiConsumer). */
    public final n_2<T> w(BiConsumer<? super T, ? super Throwable> onEvent) {
        return of(doOnEvent(onEvent));
    }

    /** doOnSubscribe(Consumer). */
    public final n_2<T> x(Consumer<? super Disposable> onSubscribe) {
        return of(doOnSubscribe(onSubscribe));
    }

    /** doOnSuccess(Consumer). */
    public final n_2<T> y(Consumer<? super T> onSuccess) {
        return of(doOnSuccess(onSuccess));
    }

    /** retry(BiPredicate). */
    public final n_2<T> W(io.reactivex.functions.BiPredicate<? super Integer, ? super Throwable> predicate) {
        return of(retry(predicate));
    }

    /** subscribe(Consumer). */
    public final j.c.k0.b X(Consumer<? super T> onSuccess) {
        return j.c.k0.b.of(subscribe(onSuccess));
    }

    /** toCompletable(), the RxJava 2.0 name of ignoreElement(). */
    public final b toCompletable() {
        return b.of(ignoreElement());
    }

    /** repeatWhen(Function), the handler seeing the minified Flowable. */
    public final i_2<T> V(Function<? super i_2<Object>, ? extends Publisher<?>> handler) {
        return i_2.of(repeatWhen(f -> handler.apply(i_2.of(f))));
    }

    /** concat(Iterable). */
    public static <T> i_2<T> l(Iterable<? extends MaybeSource<? extends T>> sources) {
        return i_2.of(Maybe.concat(sources));
    }

    /** onErrorComplete(). */
    public final n_2<T> R() {
        return of(onErrorComplete());
    }
}
