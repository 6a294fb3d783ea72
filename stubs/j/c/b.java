// Stand-in for io.reactivex.Completable (RxJava 2), under the minified name the app uses: a real Completable whose
// minified members hand on to the real operators of the served rxjava 2.2.21 jar.
package j.c;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.reactivestreams.Publisher;

public abstract class b extends Completable {

    /** Views any CompletableSource as the minified type. */
    public static b of(CompletableSource source) {
        if (source instanceof b) {
            return (b) source;
        }
        return new Wrap(source);
    }

    private static final class Wrap extends b {
        private final CompletableSource source;

        Wrap(CompletableSource source) {
            this.source = source;
        }

        @Override
        protected void L(d_2 observer) {
            source.subscribe(observer);
        }
    }

    /** Minified subscribeActual(CompletableObserver), the method subclasses implement. */
    protected abstract void L(d_2 observer);

    @Override
    protected final void subscribeActual(CompletableObserver observer) {
        L(d_2.of(observer));
    }

    // ---- static factories ----

    /** fromAction(Action). */
    public static b B(Action action) {
        return of(Completable.fromAction(action));
    }

    /** mergeArray(CompletableSource...). */
    public static b E(CompletableSource... sources) {
        return of(Completable.mergeArray(sources));
    }

    /** never(). */
    public static b F() {
        return of(Completable.never());
    }

    /** timer(long, TimeUnit). */
    public static b N(long delay, TimeUnit unit) {
        return of(Completable.timer(delay, unit));
    }

    /** ambArray(CompletableSource...). */
    public static b e(CompletableSource... sources) {
        return of(Completable.ambArray(sources));
    }

    /** complete(). */
    public static b k() {
        return of(Completable.complete());
    }

    /** concatArray(CompletableSource...). */
    public static b m(CompletableSource... sources) {
        return of(Completable.concatArray(sources));
    }

    /** defer(Callable). */
    public static b o(Callable<? extends CompletableSource> supplier) {
        return of(Completable.defer(supplier));
    }

    // ---- instance operators ----

    /** doOnTerminate(Action). */
    public final b A(Action onTerminate) {
        return of(doOnTerminate(onTerminate));
    }

    /** cache(). */
    public final b j() {
        return of(cache());
    }

    /** observeOn(Scheduler). */
    public final b G(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe(). */
    public final j.c.k0.b J() {
        return j.c.k0.b.of(subscribe());
    }

    /** subscribe(Action). */
    public final j.c.k0.b K(Action onComplete) {
        return j.c.k0.b.of(subscribe(onComplete));
    }

    /** subscribeOn(Scheduler). */
    public final b M(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** toFlowable(). */
    public final <T> i_2<T> P() {
        return i_2.of(this.<T>toFlowable());
    }

    /** toMaybe(). */
    public final <T> n_2<T> Q() {
        return n_2.of(this.<T>toMaybe());
    }

    /** toSingleDefault(T). */
    public final <T> d0<T> S(T completionValue) {
        return d0.of(toSingleDefault(completionValue));
    }

    /** subscribe(CompletableObserver). */
    public final void c(CompletableObserver observer) {
        subscribe(observer);
    }

    /** andThen(CompletableSource). */
    public final b f(CompletableSource next) {
        return of(andThen(next));
    }

    /** andThen(Publisher). */
    public final <T> i_2<T> g(Publisher<T> next) {
        return i_2.of(andThen(next));
    }

    /** andThen(MaybeSource). */
    public final <T> n_2<T> h(MaybeSource<T> next) {
        return n_2.of(andThen(next));
    }

    /** andThen(SingleSource). */
    public final <T> d0<T> i(SingleSource<T> next) {
        return d0.of(andThen(next));
    }

    /** compose(CompletableTransformer). */
    public final b l(io.reactivex.CompletableTransformer transformer) {
        return of(compose(transformer));
    }

    /** delay(long, TimeUnit). */
    public final b p(long delay, TimeUnit unit) {
        return of(delay(delay, unit));
    }

    /** delaySubscription(long, TimeUnit). */
    public final b r(long delay, TimeUnit unit) {
        return of(delaySubscription(delay, unit));
    }

    /** doOnComplete(Action). */
    public final b u(Action onComplete) {
        return of(doOnComplete(onComplete));
    }

    /** doOnDispose(Action). */
    public final b v(Action onDispose) {
        return of(doOnDispose(onDispose));
    }

    /** onErrorResumeNext(Function). */
    public final b H(io.reactivex.functions.Function<? super Throwable, ? extends CompletableSource> errorMapper) {
        return of(onErrorResumeNext(errorMapper));
    }

    /** repeat(): subscribes again each time the completable completes. */
    public final b I() {
        return of(repeat());
    }

    /** doOnError(Consumer). */
    public final b w(io.reactivex.functions.Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** doOnEvent(Consumer), the consumer getting null on completion. */
    public final b x(io.reactivex.functions.Consumer<? super Throwable> onEvent) {
        return of(doOnEvent(onEvent));
    }

    /** doOnSubscribe(Consumer). */
    public final b z(io.reactivex.functions.Consumer<? super io.reactivex.disposables.Disposable> onSubscribe) {
        return of(doOnSubscribe(onSubscribe));
    }
}
