// Stand-in for io.reactivex.Flowable (RxJava 2), under the minified name the app uses: a real Flowable whose
// minified members hand on to the real operators of the served rxjava 2.2.21 jar.
package j.c;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class i_2<T> extends Flowable<T> {

    /** Views any Publisher as the minified type. */
    @SuppressWarnings("unchecked")
    public static <T> i_2<T> of(Publisher<T> source) {
        if (source instanceof i_2) {
            return (i_2<T>) source;
        }
        return new Wrap<>(source);
    }

    private static final class Wrap<T> extends i_2<T> {
        private final Publisher<T> source;

        Wrap(Publisher<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(Subscriber<? super T> s) {
            source.subscribe(s);
        }
    }

    /** The lambda shape of create(..), with the minified emitter. */
    public interface OnSubscribe<T> {
        void subscribe(j_2<T> emitter) throws Exception;
    }

    /** What replay(int) returns: a real ConnectableFlowable with the minified autoConnect(). */
    public static final class Connectable<T> extends ConnectableFlowable<T> {
        private final ConnectableFlowable<T> real;

        Connectable(ConnectableFlowable<T> real) {
            this.real = real;
        }

        @Override
        public void connect(Consumer<? super Disposable> connection) {
            real.connect(connection);
        }

        @Override
        protected void subscribeActual(Subscriber<? super T> s) {
            real.subscribe(s);
        }

        /** autoConnect(). */
        public i_2<T> a2() {
            return of(autoConnect());
        }
    }

    // ---- static factories ----

    /** combineLatest(3 sources, Function3). */
    public static <T1, T2, T3, R> i_2<R> A(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3,
            io.reactivex.functions.Function3<? super T1, ? super T2, ? super T3, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, combiner));
    }

    /** combineLatest(4 sources, Function4). */
    public static <T1, T2, T3, T4, R> i_2<R> B(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4,
            io.reactivex.functions.Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, combiner));
    }

    /** combineLatest(5 sources, Function5). */
    public static <T1, T2, T3, T4, T5, R> i_2<R> C(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4, Publisher<? extends T5> s5,
            io.reactivex.functions.Function5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, s5, combiner));
    }

    /** combineLatest(6 sources, Function6). */
    public static <T1, T2, T3, T4, T5, T6, R> i_2<R> D(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4, Publisher<? extends T5> s5, Publisher<? extends T6> s6,
            io.reactivex.functions.Function6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, s5, s6, combiner));
    }

    /** combineLatest(7 sources, Function7). */
    public static <T1, T2, T3, T4, T5, T6, T7, R> i_2<R> E(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4, Publisher<? extends T5> s5, Publisher<? extends T6> s6, Publisher<? extends T7> s7,
            io.reactivex.functions.Function7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, s5, s6, s7, combiner));
    }

    /** combineLatest(8 sources, Function8). */
    public static <T1, T2, T3, T4, T5, T6, T7, T8, R> i_2<R> F(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4, Publisher<? extends T5> s5, Publisher<? extends T6> s6, Publisher<? extends T7> s7, Publisher<? extends T8> s8,
            io.reactivex.functions.Function8<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, s5, s6, s7, s8, combiner));
    }

    /** combineLatest(9 sources, Function9). */
    public static <T1, T2, T3, T4, T5, T6, T7, T8, T9, R> i_2<R> G(Publisher<? extends T1> s1, Publisher<? extends T2> s2, Publisher<? extends T3> s3, Publisher<? extends T4> s4, Publisher<? extends T5> s5, Publisher<? extends T6> s6, Publisher<? extends T7> s7, Publisher<? extends T8> s8, Publisher<? extends T9> s9,
            io.reactivex.functions.Function9<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? super T9, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, s3, s4, s5, s6, s7, s8, s9, combiner));
    }

    /** concat(Iterable). */
    public static <T> i_2<T> J(Iterable<? extends Publisher<? extends T>> sources) {
        return of(Flowable.concat(sources));
    }

    /** fromArray(T...). */
    @SafeVarargs
    public static <T> i_2<T> J0(T... items) {
        return of(Flowable.fromArray(items));
    }

    /** concat(Publisher, Publisher). */
    public static <T> i_2<T> K(Publisher<? extends T> s1, Publisher<? extends T> s2) {
        return of(Flowable.concat(s1, s2));
    }

    /** fromCallable(Callable). */
    public static <T> i_2<T> K0(Callable<? extends T> supplier) {
        return of(Flowable.fromCallable(supplier));
    }

    /** concatArray(Publisher...). */
    @SafeVarargs
    public static <T> i_2<T> L(Publisher<? extends T>... sources) {
        return of(Flowable.concatArray(sources));
    }

    /** fromIterable(Iterable). */
    public static <T> i_2<T> L0(Iterable<? extends T> source) {
        return of(Flowable.fromIterable(source));
    }

    /** interval(long, long, TimeUnit, Scheduler). */
    public static i_2<Long> O0(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return of(Flowable.interval(initialDelay, period, unit, scheduler));
    }

    /** just(T). */
    public static <T> i_2<T> P0(T item) {
        return of(Flowable.just(item));
    }

    /** create(FlowableOnSubscribe, BackpressureStrategy). */
    public static <T> i_2<T> R(OnSubscribe<T> source, a mode) {
        return of(Flowable.create(emitter -> source.subscribe(j_2.of(emitter)), mode.real()));
    }

    /** timer(long, TimeUnit). */
    public static i_2<Long> R1(long delay, TimeUnit unit) {
        return of(Flowable.timer(delay, unit));
    }

    /** timer(long, TimeUnit, Scheduler). */
    public static i_2<Long> S1(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(Flowable.timer(delay, unit, scheduler));
    }

    /** merge(Iterable). */
    public static <T> i_2<T> U0(Iterable<? extends Publisher<? extends T>> sources) {
        return of(Flowable.merge(sources));
    }

    /** merge(Publisher, Publisher). */
    public static <T> i_2<T> V0(Publisher<? extends T> s1, Publisher<? extends T> s2) {
        return of(Flowable.merge(s1, s2));
    }

    /** defer(Callable). */
    public static <T> i_2<T> W(Callable<? extends Publisher<? extends T>> supplier) {
        return of(Flowable.defer(supplier));
    }

    /** merge(Publisher x3). */
    public static <T> i_2<T> W0(Publisher<? extends T> s1, Publisher<? extends T> s2, Publisher<? extends T> s3) {
        return of(Flowable.merge(s1, s2, s3));
    }

    /** zip(Publisher, Publisher, BiFunction). */
    public static <T1, T2, R> i_2<R> W1(Publisher<? extends T1> s1, Publisher<? extends T2> s2,
            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return of(Flowable.zip(s1, s2, zipper));
    }

    /** never(). */
    public static <T> i_2<T> a1() {
        return of(Flowable.never());
    }

    /** amb(Iterable). */
    public static <T> i_2<T> f(Iterable<? extends Publisher<? extends T>> sources) {
        return of(Flowable.amb(sources));
    }

    /** ambArray(Publisher...). */
    @SafeVarargs
    public static <T> i_2<T> g(Publisher<? extends T>... sources) {
        return of(Flowable.ambArray(sources));
    }

    /** range(int, int). */
    public static i_2<Integer> l1(int start, int count) {
        return of(Flowable.range(start, count));
    }

    /** empty(). */
    public static <T> i_2<T> s0() {
        return of(Flowable.empty());
    }

    /** combineLatest(Iterable, Function). */
    public static <T, R> i_2<R> x(Iterable<? extends Publisher<? extends T>> sources,
            Function<? super Object[], ? extends R> combiner) {
        return of(Flowable.combineLatest(sources, combiner));
    }

    /** combineLatest(Publisher, Publisher, BiFunction). */
    public static <T1, T2, R> i_2<R> z(Publisher<? extends T1> s1, Publisher<? extends T2> s2,
            BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return of(Flowable.combineLatest(s1, s2, combiner));
    }

    // ---- instance operators ----

    /** flatMapCompletable(Function). */
    public final b B0(Function<? super T, ? extends CompletableSource> mapper) {
        return b.of(flatMapCompletable(mapper));
    }

    /** subscribeOn(Scheduler). */
    public final i_2<T> C1(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** flatMapIterable(Function). */
    public final <U> i_2<U> D0(Function<? super T, ? extends Iterable<? extends U>> mapper) {
        return of(flatMapIterable(mapper));
    }

    /** flatMapMaybe(Function). */
    public final <R> i_2<R> F0(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return of(flatMapMaybe(mapper));
    }

    /** switchMap(Function). */
    public final <R> i_2<R> F1(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return of(switchMap(mapper));
    }

    /** flatMapSingle(Function). */
    public final <R> i_2<R> H0(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMapSingle(mapper));
    }

    /** compose(FlowableTransformer). */
    public final <R> i_2<R> I(io.reactivex.FlowableTransformer<? super T, ? extends R> composer) {
        return of(compose(composer));
    }

    /** flatMapSingle(Function, boolean, int). */
    public final <R> i_2<R> I0(Function<? super T, ? extends SingleSource<? extends R>> mapper,
            boolean delayErrors, int maxConcurrency) {
        return of(flatMapSingle(mapper, delayErrors, maxConcurrency));
    }

    /** switchMapMaybe(Function). */
    public final <R> i_2<R> J1(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return of(switchMapMaybe(mapper));
    }

    /** switchMapSingle(Function). */
    public final <R> i_2<R> K1(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(switchMapSingle(mapper));
    }

    /** take(long). */
    public final i_2<T> L1(long count) {
        return of(take(count));
    }

    /** takeLast(int). */
    public final i_2<T> M1(int count) {
        return of(takeLast(count));
    }

    /** ignoreElements(). */
    public final b N0() {
        return b.of(ignoreElements());
    }

    /** takeUntil(Predicate). */
    public final i_2<T> N1(Predicate<? super T> stopPredicate) {
        return of(takeUntil(stopPredicate));
    }

    /** takeUntil(Publisher). */
    public final <U> i_2<T> O1(Publisher<U> other) {
        return of(takeUntil(other));
    }

    /** concatWith(Publisher). */
    public final i_2<T> P(Publisher<? extends T> other) {
        return of(concatWith(other));
    }

    /** count(). */
    public final d0<Long> Q() {
        return d0.of(count());
    }

    /** last(T). */
    public final d0<T> Q0(T defaultItem) {
        return d0.of(last(defaultItem));
    }

    /** lastElement(). */
    public final n_2<T> R0() {
        return n_2.of(lastElement());
    }

    /** lastOrError(). */
    public final d0<T> S0() {
        return d0.of(lastOrError());
    }

    /** debounce(long, TimeUnit, Scheduler). */
    public final i_2<T> T(long timeout, TimeUnit unit, Scheduler scheduler) {
        return of(debounce(timeout, unit, scheduler));
    }

    /** map(Function). */
    public final <R> i_2<R> T0(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** cast(Class). */
    public final <U> i_2<U> u(Class<U> clazz) {
        return of(cast(clazz));
    }

    /** toList(). */
    public final d0<List<T>> T1() {
        return d0.of(toList());
    }

    /** debounce(Function). */
    public final <U> i_2<T> U(Function<? super T, ? extends Publisher<U>> debounceIndicator) {
        return of(debounce(debounceIndicator));
    }

    /** toObservable(). */
    public final u<T> U1() {
        return u.of(toObservable());
    }

    /** toSortedList(Comparator). */
    public final d0<List<T>> V1(Comparator<? super T> comparator) {
        return d0.of(toSortedList(comparator));
    }

    /** mergeWith(CompletableSource). */
    public final i_2<T> X0(CompletableSource other) {
        return of(mergeWith(other));
    }

    /** delay(long, TimeUnit, Scheduler). */
    public final i_2<T> Y(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(delay(delay, unit, scheduler));
    }

    /** mergeWith(SingleSource). */
    public final i_2<T> Y0(SingleSource<? extends T> other) {
        return of(mergeWith(other));
    }

    /** mergeWith(Publisher). */
    public final i_2<T> Z0(Publisher<? extends T> other) {
        return of(mergeWith(other));
    }

    /** delay(Function). */
    public final <U> i_2<T> a0(Function<? super T, ? extends Publisher<U>> itemDelayIndicator) {
        return of(delay(itemDelayIndicator));
    }

    /** distinct(Function). */
    public final <K> i_2<T> b0(Function<? super T, K> keySelector) {
        return of(distinct(keySelector));
    }

    /** observeOn(Scheduler). */
    public final i_2<T> b1(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** observeOn(Scheduler, boolean, int). */
    public final i_2<T> c1(Scheduler scheduler, boolean delayError, int bufferSize) {
        return of(observeOn(scheduler, delayError, bufferSize));
    }

    /** distinctUntilChanged(). */
    public final i_2<T> d0() {
        return of(distinctUntilChanged());
    }

    /** onBackpressureBuffer(). */
    public final i_2<T> d1() {
        return of(onBackpressureBuffer());
    }

    /** blockingFirst(). */
    public final T h() {
        return blockingFirst();
    }

    /** blockingForEach(Consumer). */
    public final void i(Consumer<? super T> onNext) {
        blockingForEach(onNext);
    }

    /** onErrorResumeNext(Publisher). */
    public final i_2<T> i1(Publisher<? extends T> next) {
        return of(onErrorResumeNext(next));
    }

    /** doOnError(Consumer). */
    public final i_2<T> k0(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** blockingSubscribe(Consumer). */
    public final void m(Consumer<? super T> onNext) {
        blockingSubscribe(onNext);
    }

    /** doOnNext(Consumer). */
    public final i_2<T> m0(Consumer<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** buffer(int). */
    public final i_2<List<T>> n(int count) {
        return of(buffer(count));
    }

    /** doOnSubscribe(Consumer). */
    public final i_2<T> n0(Consumer<? super Subscription> onSubscribe) {
        return of(doOnSubscribe(onSubscribe));
    }

    /** replay(int). */
    public final Connectable<T> q1(int bufferSize) {
        return new Connectable<>(replay(bufferSize));
    }

    /** cache(). */
    public final i_2<T> r() {
        return of(cache());
    }

    /** scan(R, BiFunction). */
    public final <R> i_2<R> s1(R initialValue, BiFunction<R, ? super T, R> accumulator) {
        return of(scan(initialValue, accumulator));
    }

    /** filter(Predicate). */
    public final i_2<T> t0(Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    /** first(T). */
    public final d0<T> u0(T defaultItem) {
        return d0.of(first(defaultItem));
    }

    /** share(). */
    public final i_2<T> u1() {
        return of(share());
    }

    /** collect(Callable, BiConsumer). */
    public final <U> d0<U> v(Callable<? extends U> initialItemSupplier, BiConsumer<? super U, ? super T> collector) {
        return d0.of(collect(initialItemSupplier, collector));
    }

    /** firstElement(). */
    public final n_2<T> v0() {
        return n_2.of(firstElement());
    }

    /** firstOrError(). */
    public final d0<T> w0() {
        return d0.of(firstOrError());
    }

    /** skip(long). */
    public final i_2<T> w1(long count) {
        return of(skip(count));
    }

    /** flatMap(Function). */
    public final <R> i_2<R> x0(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** startWith(T). */
    public final i_2<T> x1(T value) {
        return of(startWith(value));
    }

    /** flatMap(Function, int). */
    public final <R> i_2<R> y0(Function<? super T, ? extends Publisher<? extends R>> mapper, int maxConcurrency) {
        return of(flatMap(mapper, maxConcurrency));
    }

    /** subscribe(Consumer). */
    public final j.c.k0.b y1(Consumer<? super T> onNext) {
        return j.c.k0.b.of(subscribe(onNext));
    }

    /** doOnCancel(Action). */
    public final i_2<T> h0(Action onCancel) {
        return of(doOnCancel(onCancel));
    }

    /** doOnComplete(Action). */
    public final i_2<T> i0(Action onComplete) {
        return of(doOnComplete(onComplete));
    }

    /** doOnTerminate(Action). */
    public final i_2<T> o0(Action onTerminate) {
        return of(doOnTerminate(onTerminate));
    }

    /** distinctUntilChanged(BiPredicate). */
    public final i_2<T> e0(io.reactivex.functions.BiPredicate<? super T, ? super T> comparer) {
        return of(distinctUntilChanged(comparer));
    }

    /** doFinally(Action). */
    public final i_2<T> g0(Action onFinally) {
        return of(doFinally(onFinally));
    }

    /** onBackpressureLatest(). */
    public final i_2<T> g1() {
        return of(onBackpressureLatest());
    }

    /** delay(long, TimeUnit). */
    public final i_2<T> X(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    /** concatWith(MaybeSource). */
    public final i_2<T> O(MaybeSource<? extends T> other) {
        return of(concatWith(other));
    }

    /** debounce(long, TimeUnit). */
    public final i_2<T> S(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }

    /** flatMapCompletable(Function, boolean, int). */
    public final b C0(Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors, int maxConcurrency) {
        return b.of(flatMapCompletable(mapper, delayErrors, maxConcurrency));
    }

    /** switchMapCompletable(Function). */
    public final b I1(Function<? super T, ? extends CompletableSource> mapper) {
        return b.of(switchMapCompletable(mapper));
    }

    /** buffer(int, int). */
    public final i_2<List<T>> o(int count, int skip) {
        return of(buffer(count, skip));
    }

    /** takeWhile(Predicate). */
    public final i_2<T> P1(Predicate<? super T> predicate) {
        return of(takeWhile(predicate));
    }

    /** concatWith(CompletableSource). */
    public final i_2<T> N(CompletableSource other) {
        return of(concatWith(other));
    }

    /** throttleFirst(long, TimeUnit, Scheduler). */
    public final i_2<T> Q1(long windowDuration, TimeUnit unit, Scheduler scheduler) {
        return of(throttleFirst(windowDuration, unit, scheduler));
    }
}
