// Stand-in for io.reactivex.Single (RxJava 2), under the minified name the app uses: a real Single whose minified
// members hand on to the real operators of the served rxjava 2.2.21 jar.
package j.c;

import io.reactivex.CompletableSource;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;

public abstract class d0<T> extends Single<T> implements h0<T> {

    /** Views any SingleSource as the minified type. */
    public static <T> d0<T> of(SingleSource<T> source) {
        if (source instanceof d0) {
            return (d0<T>) source;
        }
        return new Wrap<>(source);
    }

    private static final class Wrap<T> extends d0<T> {
        private final SingleSource<T> source;

        Wrap(SingleSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(SingleObserver<? super T> observer) {
            source.subscribe(observer);
        }
    }

    /** The lambda shape of create(..), with the minified emitter. */
    public interface OnSubscribe<T> {
        void subscribe(e0<T> emitter) throws Exception;
    }

    // ---- static factories ----

    /** error(Throwable). */
    public static <T> d0<T> C(Throwable error) {
        return of(Single.error(error));
    }

    /** fromCallable(Callable). */
    public static <T> d0<T> K(Callable<? extends T> callable) {
        return of(Single.fromCallable(callable));
    }

    /** just(T). */
    public static <T> d0<T> M(T item) {
        return of(Single.just(item));
    }

    /** merge(SingleSource, SingleSource). */
    public static <T> i_2<T> O(SingleSource<? extends T> s1, SingleSource<? extends T> s2) {
        return i_2.of(Single.merge(s1, s2));
    }

    /** merge(Iterable). */
    public static <T> i_2<T> P(Iterable<? extends SingleSource<? extends T>> sources) {
        return i_2.of(Single.merge(sources));
    }

    /** ambArray(SingleSource...). */
    @SafeVarargs
    public static <T> d0<T> e(SingleSource<? extends T>... sources) {
        return of(Single.ambArray(sources));
    }

    /** timer(long, TimeUnit, Scheduler). */
    public static d0<Long> e0(long delay, TimeUnit unit, Scheduler scheduler) {
        return of(Single.timer(delay, unit, scheduler));
    }

    /** concat(SingleSource, SingleSource). */
    public static <T> i_2<T> i(SingleSource<? extends T> s1, SingleSource<? extends T> s2) {
        return i_2.of(Single.concat(s1, s2));
    }

    /** concat(SingleSource x4). */
    public static <T> i_2<T> j(SingleSource<? extends T> s1, SingleSource<? extends T> s2,
                               SingleSource<? extends T> s3, SingleSource<? extends T> s4) {
        return i_2.of(Single.concat(s1, s2, s3, s4));
    }

    /** concat(Iterable). */
    public static <T> i_2<T> k(Iterable<? extends SingleSource<? extends T>> sources) {
        return i_2.of(Single.concat(sources));
    }

    /** concatArray(SingleSource...). */
    @SafeVarargs
    public static <T> i_2<T> n(SingleSource<? extends T>... sources) {
        return i_2.of(Single.concatArray(sources));
    }

    /** zip(6 sources, Function6). */
    public static <T1, T2, T3, T4, T5, T6, R> d0<R> k0(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2,
            SingleSource<? extends T3> s3, SingleSource<? extends T4> s4, SingleSource<? extends T5> s5,
            SingleSource<? extends T6> s6, Function6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, s4, s5, s6, zipper));
    }

    /** zip(5 sources, Function5). */
    public static <T1, T2, T3, T4, T5, R> d0<R> l0(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2,
            SingleSource<? extends T3> s3, SingleSource<? extends T4> s4, SingleSource<? extends T5> s5,
            Function5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, s4, s5, zipper));
    }

    /** zip(4 sources, Function4). */
    public static <T1, T2, T3, T4, R> d0<R> m0(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2,
            SingleSource<? extends T3> s3, SingleSource<? extends T4> s4,
            Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, s4, zipper));
    }

    /** zip(3 sources, Function3). */
    public static <T1, T2, T3, R> d0<R> n0(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2,
            SingleSource<? extends T3> s3, Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, zipper));
    }

    /** create(SingleOnSubscribe). */
    public static <T> d0<T> o(OnSubscribe<T> source) {
        return of(Single.create(emitter -> source.subscribe(e0.of(emitter))));
    }

    /** zip(SingleSource, SingleSource, BiFunction). */
    public static <T1, T2, R> d0<R> o0(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2,
            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return of(Single.zip(s1, s2, zipper));
    }

    /** defer(Callable). */
    public static <T> d0<T> p(Callable<? extends SingleSource<? extends T>> supplier) {
        return of(Single.defer(supplier));
    }

    /** zip(Iterable, Function). */
    public static <T, R> d0<R> p0(Iterable<? extends SingleSource<? extends T>> sources,
            Function<? super Object[], ? extends R> zipper) {
        return of(Single.zip(sources, zipper));
    }

    // ---- instance operators ----

    /** doOnSubscribe(Consumer). */
    public final d0<T> A(Consumer<? super Disposable> onSubscribe) {
        return of(doOnSubscribe(onSubscribe));
    }

    /** doOnSuccess(Consumer). */
    public final d0<T> B(Consumer<? super T> onSuccess) {
        return of(doOnSuccess(onSuccess));
    }

    /** filter(Predicate). */
    public final n_2<T> E(Predicate<? super T> predicate) {
        return n_2.of(filter(predicate));
    }

    /** flatMap(Function). */
    public final <R> d0<R> F(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** flatMapCompletable(Function). */
    public final b G(Function<? super T, ? extends CompletableSource> mapper) {
        return b.of(flatMapCompletable(mapper));
    }

    /** flatMapMaybe(Function). */
    public final <R> n_2<R> H(Function<? super T, ? extends MaybeSource<? extends R>> mapper) {
        return n_2.of(flatMapMaybe(mapper));
    }

    /** flatMapObservable(Function). */
    public final <R> u<R> I(Function<? super T, ? extends io.reactivex.ObservableSource<? extends R>> mapper) {
        return u.of(flatMapObservable(mapper));
    }

    /** flatMapPublisher(Function). */
    public final <R> i_2<R> J(Function<? super T, ? extends Publisher<? extends R>> mapper) {
        return i_2.of(flatMapPublisher(mapper));
    }

    /** ignoreElement(). */
    public final b L() {
        return b.of(ignoreElement());
    }

    /** map(Function). */
    public final <R> d0<R> N(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** mergeWith(SingleSource). */
    public final i_2<T> R(SingleSource<? extends T> other) {
        return i_2.of(mergeWith(other));
    }

    /** observeOn(Scheduler). */
    public final d0<T> S(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** onErrorReturn(Function). */
    public final d0<T> U(Function<Throwable, ? extends T> resumeFunction) {
        return of(onErrorReturn(resumeFunction));
    }

    /** repeat(). */
    public final i_2<T> V() {
        return i_2.of(repeat());
    }

    /** repeat(long). */
    public final i_2<T> W(long times) {
        return i_2.of(repeat(times));
    }

    /** repeatUntil(BooleanSupplier). */
    public final i_2<T> X(BooleanSupplier stop) {
        return i_2.of(repeatUntil(stop));
    }

    /** repeatWhen(Function), the handler seeing the minified Flowable. */
    public final i_2<T> Y(Function<? super i_2<Object>, ? extends Publisher<?>> handler) {
        return i_2.of(repeatWhen(f -> handler.apply(i_2.of(f))));
    }

    /** subscribe(Consumer). */
    public final j.c.k0.b a0(Consumer<? super T> onSuccess) {
        return j.c.k0.b.of(subscribe(onSuccess));
    }

    /** subscribeOn(Scheduler). */
    public final d0<T> d0(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** blockingGet(). */
    public final T f() {
        return blockingGet();
    }

    /** cache(). */
    public final d0<T> g() {
        return of(cache());
    }

    /** toFlowable(). */
    public final i_2<T> f0() {
        return i_2.of(toFlowable());
    }

    /** toMaybe(). */
    public final n_2<T> g0() {
        return n_2.of(toMaybe());
    }

    /** compose(SingleTransformer). */
    public final <R> d0<R> h(io.reactivex.SingleTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** toObservable(). */
    public final u<T> h0() {
        return u.of(toObservable());
    }

    /** delay(long, TimeUnit). */
    public final d0<T> q(long time, TimeUnit unit) {
        return of(delay(time, unit));
    }

    /** delay(long, TimeUnit, Scheduler). */
    public final d0<T> r(long time, TimeUnit unit, Scheduler scheduler) {
        return of(delay(time, unit, scheduler));
    }

    /** doOnDispose(Action). */
    public final d0<T> x(Action onDispose) {
        return of(doOnDispose(onDispose));
    }

    /** doOnError(Consumer). */
    public final d0<T> y(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** doOnEvent(BiConsumer). */
    public final d0<T> z(BiConsumer<? super T, ? super Throwable> onEvent) {
        return of(doOnEvent(onEvent));
    }

    /** delaySubscription(SingleSource). */
    public final <U> d0<T> w(SingleSource<U> other) {
        return of(delaySubscription(other));
    }

    /** retry(BiPredicate). */
    public final d0<T> Z(io.reactivex.functions.BiPredicate<? super Integer, ? super Throwable> predicate) {
        return of(retry(predicate));
    }

    /** onErrorResumeNext(Function). */
    public final d0<T> T(Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction) {
        return of(onErrorResumeNext(resumeFunction));
    }

    /**
     * Retrofit call adapters for service methods declared with the minified Rx types (d0, n_2, b, i_2, u and the
     * RxJava 1 p.f_2, p.j_2): hands on to the real rxjava/rxjava2 adapter registered after it and wraps the result.
     * Register it before RxJavaCallAdapterFactory and RxJava2CallAdapterFactory.
     */
    public static final class CallAdapterFactory extends retrofit2.CallAdapter.Factory {
        public static CallAdapterFactory create() {
            return new CallAdapterFactory();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public retrofit2.CallAdapter<?, ?> get(java.lang.reflect.Type returnType, java.lang.annotation.Annotation[] annotations,
                retrofit2.Retrofit retrofit) {
            Class<?> raw = getRawType(returnType);
            Class<?> real;
            Function<Object, Object> wrap;
            if (raw == d0.class) {
                real = Single.class;
                wrap = o -> of((Single) o);
            } else if (raw == n_2.class) {
                real = io.reactivex.Maybe.class;
                wrap = o -> n_2.of((io.reactivex.Maybe) o);
            } else if (raw == b.class) {
                real = io.reactivex.Completable.class;
                wrap = o -> b.of((io.reactivex.Completable) o);
            } else if (raw == i_2.class) {
                real = io.reactivex.Flowable.class;
                wrap = o -> i_2.of((io.reactivex.Flowable) o);
            } else if (raw == u.class) {
                real = io.reactivex.Observable.class;
                wrap = o -> u.of((io.reactivex.Observable) o);
            } else if (raw == p.f_2.class) {
                real = rx.Observable.class;
                wrap = o -> p.f_2.of((rx.Observable) o);
            } else if (raw == p.j_2.class) {
                real = rx.Single.class;
                wrap = o -> p.j_2.of((rx.Single) o);
            } else {
                return null;
            }
            java.lang.reflect.Type realType = real;
            if (returnType instanceof java.lang.reflect.ParameterizedType) {
                java.lang.reflect.Type[] args = ((java.lang.reflect.ParameterizedType) returnType).getActualTypeArguments();
                realType = new java.lang.reflect.ParameterizedType() {
                    public java.lang.reflect.Type[] getActualTypeArguments() { return args.clone(); }
                    public java.lang.reflect.Type getRawType() { return real; }
                    public java.lang.reflect.Type getOwnerType() { return null; }
                };
            }
            retrofit2.CallAdapter<Object, Object> delegate =
                    (retrofit2.CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, realType, annotations);
            return new retrofit2.CallAdapter<Object, Object>() {
                @Override
                public java.lang.reflect.Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(retrofit2.Call<Object> call) {
                    try {
                        return wrap.apply(delegate.adapt(call));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
        }
    }

    /** timeout(long, TimeUnit). */
    public final d0<T> t(long timeout, TimeUnit unit) {
        return of(timeout(timeout, unit));
    }
}
