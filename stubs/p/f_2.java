// Stand-in for rx.Observable (RxJava 1), under the minified name the app uses: a real rx.Observable whose minified
// members hand on to the real operators of the served rxjava 1.3.8 jar.
package p;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.functions.Func6;
import rx.observables.BlockingObservable;

public class f_2<T> extends Observable<T> {

    protected f_2(Observable.OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Views a real rx.Observable as the minified type. */
    @SuppressWarnings("unchecked")
    public static <T> f_2<T> of(Observable<T> source) {
        if (source instanceof f_2) {
            return (f_2<T>) source;
        }
        return new f_2<T>(s -> source.unsafeSubscribe(s));
    }

    /** Stand-in for rx.Observable.OnSubscribe; the minified call(..) sees the minified Subscriber. */
    public interface a<T> extends Observable.OnSubscribe<T> {
        void call(l_2<? super T> subscriber);

        @Override
        default void call(Subscriber<? super T> subscriber) {
            call(l_2.<T>of(subscriber));
        }
    }

    /** Stand-in for rx.Observable.Transformer; the minified call(..) sees the upstream as the minified type. */
    public interface c<T, R> extends Observable.Transformer<T, R> {
        Observable<R> call(f_2<T> upstream);

        @Override
        default Observable<R> call(Observable<T> upstream) {
            return call(of(upstream));
        }
    }

    /** What toBlocking() returns, with the minified members. */
    public static final class Blocking<T> {
        private final BlockingObservable<T> real;

        Blocking(BlockingObservable<T> real) {
            this.real = real;
        }

        /** firstOrDefault(T). */
        public T c(T defaultValue) {
            return real.firstOrDefault(defaultValue);
        }

        /** first(). */
        public T f() {
            return real.first();
        }

        /** single(). */
        public T b() {
            return real.single();
        }

        /** firstOrDefault(T, Func1). */
        public T d(T defaultValue, Func1<? super T, Boolean> predicate) {
            return real.firstOrDefault(defaultValue, predicate);
        }

        /** lastOrDefault(T). */
        public T g(T defaultValue) {
            return real.lastOrDefault(defaultValue);
        }

        /** forEach(Action1). */
        public void i(Action1<? super T> onNext) {
            real.forEach(onNext);
        }
    }

    // ---- static factories ----

    /** amb(Observable, Observable). */
    public static <T> f_2<T> a(Observable<? extends T> o1, Observable<? extends T> o2) {
        return of(Observable.amb(o1, o2));
    }

    /** defer(Func0). */
    public static <T> f_2<T> E(Func0<Observable<T>> factory) {
        return of(Observable.defer(factory));
    }

    /** empty(). */
    public static <T> f_2<T> O() {
        return of(Observable.<T>empty());
    }

    /** error(Throwable). */
    public static <T> f_2<T> P(Throwable exception) {
        return of(Observable.<T>error(exception));
    }

    /** from(Iterable). */
    public static <T> f_2<T> Z(Iterable<? extends T> iterable) {
        return of(Observable.from(iterable));
    }

    /** fromCallable(Callable). */
    public static <T> f_2<T> b0(Callable<? extends T> func) {
        return of(Observable.fromCallable(func));
    }

    /** interval(long, long, TimeUnit). */
    public static f_2<Long> d0(long initialDelay, long period, TimeUnit unit) {
        return of(Observable.interval(initialDelay, period, unit));
    }

    /** interval(long, long, TimeUnit, Scheduler). */
    public static f_2<Long> e0(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        return of(Observable.interval(initialDelay, period, unit, scheduler));
    }

    /** just(T). */
    public static <T> f_2<T> g0(T value) {
        return of(Observable.just(value));
    }

    /** timer(long, TimeUnit). */
    public static f_2<Long> g1(long delay, TimeUnit unit) {
        return of(Observable.timer(delay, unit));
    }

    /** just(T, T). */
    public static <T> f_2<T> h0(T t1, T t2) {
        return of(Observable.just(t1, t2));
    }

    /** timer(long, TimeUnit, Scheduler). */
    public static f_2<Long> h1(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(Observable.timer(delay, unit, scheduler));
    }

    /** combineLatest(6 Observables, Func6). */
    public static <T1, T2, T3, T4, T5, T6, R> f_2<R> m(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Observable<? extends T4> o4, Observable<? extends T5> o5,
            Observable<? extends T6> o6, Func6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> f) {
        return of(Observable.combineLatest(o1, o2, o3, o4, o5, o6, f));
    }

    /** combineLatest(5 Observables, Func5). */
    public static <T1, T2, T3, T4, T5, R> f_2<R> n(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Observable<? extends T4> o4, Observable<? extends T5> o5,
            Func5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends R> f) {
        return of(Observable.combineLatest(o1, o2, o3, o4, o5, f));
    }

    /** combineLatest(4 Observables, Func4). */
    public static <T1, T2, T3, T4, R> f_2<R> o(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Observable<? extends T4> o4,
            Func4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> f) {
        return of(Observable.combineLatest(o1, o2, o3, o4, f));
    }

    /** merge(Iterable). */
    public static <T> f_2<T> o0(Iterable<? extends Observable<? extends T>> sequences) {
        return of(Observable.merge(sequences));
    }

    /** combineLatest(3 Observables, Func3). */
    public static <T1, T2, T3, R> f_2<R> p(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Func3<? super T1, ? super T2, ? super T3, ? extends R> f) {
        return of(Observable.combineLatest(o1, o2, o3, f));
    }

    /** combineLatest(Observable, Observable, Func2). */
    public static <T1, T2, R> f_2<R> q(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Func2<? super T1, ? super T2, ? extends R> f) {
        return of(Observable.combineLatest(o1, o2, f));
    }

    /** merge(Observable, Observable). */
    public static <T> f_2<T> r0(Observable<? extends T> t1, Observable<? extends T> t2) {
        return of(Observable.merge(t1, t2));
    }

    /** merge(4 Observables). */
    public static <T> f_2<T> s0(Observable<? extends T> t1, Observable<? extends T> t2, Observable<? extends T> t3,
            Observable<? extends T> t4) {
        return of(Observable.merge(t1, t2, t3, t4));
    }

    /** concat(Observable, Observable). */
    public static <T> f_2<T> t(Observable<? extends T> t1, Observable<? extends T> t2) {
        return of(Observable.concat(t1, t2));
    }

    /** concat(3 Observables). */
    public static <T> f_2<T> u(Observable<? extends T> t1, Observable<? extends T> t2, Observable<? extends T> t3) {
        return of(Observable.concat(t1, t2, t3));
    }

    /** concat(4 Observables). */
    public static <T> f_2<T> v(Observable<? extends T> t1, Observable<? extends T> t2, Observable<? extends T> t3,
            Observable<? extends T> t4) {
        return of(Observable.concat(t1, t2, t3, t4));
    }

    /** never(). */
    public static <T> f_2<T> w0() {
        return of(Observable.<T>never());
    }

    /** create(OnSubscribe). */
    public static <T> f_2<T> y(a<T> f) {
        return new f_2<>(f);
    }

    /** create(Action1&lt;Emitter&gt;, BackpressureMode). */
    public static <T> f_2<T> z(Action1<rx.Emitter<T>> emitter, d_2.a backpressure) {
        return of(Observable.create(emitter, backpressure.real()));
    }

    // ---- instance operators ----

    /** asObservable(). */
    public final f_2<T> b() {
        return of(asObservable());
    }

    /** onBackpressureLatest(). */
    public final f_2<T> B0() {
        return of(onBackpressureLatest());
    }

    /** debounce(Func1). */
    public final <U> f_2<T> C(Func1<? super T, ? extends Observable<U>> debounceSelector) {
        return of(debounce(debounceSelector));
    }

    /** onErrorResumeNext(Observable): continues with the other stream on an error. */
    public final f_2<T> C0(Observable<? extends T> resumeSequence) {
        return of(onErrorResumeNext(resumeSequence));
    }

    /** onErrorResumeNext(Func1). */
    public final f_2<T> D0(Func1<? super Throwable, ? extends Observable<? extends T>> resumeFunction) {
        return of(onErrorResumeNext(resumeFunction));
    }

    /** onErrorReturn(Func1). */
    public final f_2<T> E0(Func1<? super Throwable, ? extends T> resumeFunction) {
        return of(onErrorReturn(resumeFunction));
    }

    /** delay(long, TimeUnit). */
    public final f_2<T> F(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    /** delay(Func1). */
    public final <U> f_2<T> H(Func1<? super T, ? extends Observable<U>> itemDelay) {
        return of(delay(itemDelay));
    }

    /** retry(long). */
    public final f_2<T> I0(long count) {
        return of(retry(count));
    }

    /** distinctUntilChanged(). */
    public final f_2<T> J() {
        return of(distinctUntilChanged());
    }

    /** retry(Func2). */
    public final f_2<T> J0(Func2<Integer, Throwable, Boolean> predicate) {
        return of(retry(predicate));
    }

    /** doOnError(Action1). */
    public final f_2<T> L(Action1<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** doOnNext(Action1). */
    public final f_2<T> M(Action1<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** doOnSubscribe(Action0). */
    public final f_2<T> N(Action0 subscribe) {
        return of(doOnSubscribe(subscribe));
    }

    /** filter(Func1). */
    public final f_2<T> Q(Func1<? super T, Boolean> predicate) {
        return of(filter(predicate));
    }

    /** first(). */
    public final f_2<T> R() {
        return of(first());
    }

    /** subscribe(Observer). */
    public final m_2 R0(Observer<? super T> observer) {
        return m_2.of(subscribe(observer));
    }

    /** firstOrDefault(T). */
    public final f_2<T> S(T defaultValue) {
        return of(firstOrDefault(defaultValue));
    }

    /** flatMap(Func1). */
    public final <R> f_2<R> T(Func1<? super T, ? extends Observable<? extends R>> func) {
        return of(flatMap(func));
    }

    /** subscribe(Action1). */
    public final m_2 U0(Action1<? super T> onNext) {
        return m_2.of(subscribe(onNext));
    }

    /** flatMapIterable(Func1). */
    public final <R> f_2<R> V(Func1<? super T, ? extends Iterable<? extends R>> collectionSelector) {
        return of(flatMapIterable(collectionSelector));
    }

    /** subscribeOn(Scheduler). */
    public final f_2<T> W0(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** switchIfEmpty(Observable). */
    public final f_2<T> Y0(Observable<? extends T> alternate) {
        return of(switchIfEmpty(alternate));
    }

    /** take(int). */
    public final f_2<T> b1(int count) {
        return of(take(count));
    }

    /** ignoreElements(). */
    public final f_2<T> c0() {
        return of(ignoreElements());
    }

    /** takeUntil(Observable). */
    public final <E> f_2<T> d1(Observable<? extends E> other) {
        return of(takeUntil(other));
    }

    /** takeUntil(Func1). */
    public final f_2<T> e1(Func1<? super T, Boolean> stopPredicate) {
        return of(takeUntil(stopPredicate));
    }

    /** toBlocking(). */
    public final Blocking<T> i1() {
        return new Blocking<>(toBlocking());
    }

    /** toCompletable(). */
    public final b j1() {
        return new b(toCompletable());
    }

    /** toList(). */
    public final f_2<List<T>> k1() {
        return of(toList());
    }

    /** map(Func1). */
    public final <R> f_2<R> n0(Func1<? super T, ? extends R> func) {
        return of(map(func));
    }

    /** compose(Transformer). */
    public final <R> f_2<R> r(Observable.Transformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** count(). */
    public final f_2<Integer> x() {
        return of(count());
    }

    /** observeOn(Scheduler). */
    public final f_2<T> x0(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** observeOn(Scheduler, int). */
    public final f_2<T> y0(Scheduler scheduler, int bufferSize) {
        return of(observeOn(scheduler, bufferSize));
    }

    /** onBackpressureBuffer(). */
    public final f_2<T> A0() {
        return of(onBackpressureBuffer());
    }

    /** buffer(int). */
    public final f_2<List<T>> c(int count) {
        return of(buffer(count));
    }

    /** buffer(int, int). */
    public final f_2<List<T>> d(int count, int skip) {
        return of(buffer(count, skip));
    }

    /** buffer(long, TimeUnit, Scheduler). */
    public final f_2<List<T>> g(long timespan, TimeUnit unit, Scheduler scheduler) {
        return of(buffer(timespan, unit, scheduler));
    }

    /** cast(Class). */
    public final <R> f_2<R> j(Class<R> klass) {
        return of(cast(klass));
    }

    /** collect(Func0, Action2). */
    public final <R> f_2<R> k(Func0<R> stateFactory, rx.functions.Action2<R, ? super T> collector) {
        return of(collect(stateFactory, collector));
    }

    /** flatMapSingle(Func1). */
    public final <R> f_2<R> X(Func1<? super T, ? extends rx.Single<? extends R>> mapper) {
        return of(flatMapSingle(mapper));
    }

    /** last(). */
    public final f_2<T> k0() {
        return of(last());
    }

    /** scan(Func2). */
    public final f_2<T> K0(Func2<T, T, T> accumulator) {
        return of(scan(accumulator));
    }

    /** share(). */
    public final f_2<T> L0() {
        return of(share());
    }

    /** skip(int). */
    public final f_2<T> O0(int count) {
        return of(skip(count));
    }

    /** startWith(T). */
    public final f_2<T> Q0(T value) {
        return of(startWith(value));
    }

    /** switchMap(Func1). */
    public final <R> f_2<R> Z0(Func1<? super T, ? extends rx.Observable<? extends R>> func) {
        return of(switchMap(func));
    }

    /** takeWhile(Func1). */
    public final f_2<T> f1(Func1<? super T, Boolean> predicate) {
        return of(takeWhile(predicate));
    }

    /** toSingle(). */
    public final j_2<T> l1() {
        return j_2.of(toSingle());
    }

    /** doOnCompleted(Action0). */
    public final f_2<T> K(Action0 onCompleted) {
        return of(doOnCompleted(onCompleted));
    }

    /** flatMap(Func1, int). */
    public final <R> f_2<R> U(Func1<? super T, ? extends Observable<? extends R>> func, int maxConcurrent) {
        return of(flatMap(func, maxConcurrent));
    }

    /** buffer(Observable). */
    public final <B> f_2<List<T>> h(Observable<B> boundary) {
        return of(buffer(boundary));
    }

    /** debounce(long, TimeUnit). */
    public final f_2<T> A(long timeout, TimeUnit unit) {
        return of(debounce(timeout, unit));
    }

    /** debounce(long, TimeUnit, Scheduler). */
    public final f_2<T> B(long timeout, TimeUnit unit, Scheduler scheduler) {
        return of(debounce(timeout, unit, scheduler));
    }

    /** subscribe(Action1, Action1). */
    public final m_2 V0(Action1<? super T> onNext, Action1<Throwable> onError) {
        return m_2.of(subscribe(onNext, onError));
    }

    /** concatMap(Func1). */
    public final <R> f_2<R> w(Func1<? super T, ? extends Observable<? extends R>> func) {
        return of(concatMap(func));
    }

    /** lift(Operator). */
    public final <R> f_2<R> m0(Observable.Operator<? extends R, ? super T> operator) {
        return of(lift(operator));
    }
}
