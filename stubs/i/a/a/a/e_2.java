// Stand-in for hu.akarnokd.rxjava.interop.RxJavaInterop (RxJava2Interop), under the minified name the app uses;
// hands on to the real one of the served rxjava2-interop jar.
package i.a.a.a;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.Scheduler;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import p.f_2;
import p.j_2;

public final class e_2 {
    private e_2() {
    }

    /** toV1Observable(ObservableSource, BackpressureStrategy). */
    public static <T> f_2<T> a(ObservableSource<T> source, io.reactivex.BackpressureStrategy strategy) {
        return f_2.of(RxJavaInterop.toV1Observable(source, strategy));
    }

    /** toV1Observable(Publisher). */
    public static <T> f_2<T> b(Publisher<T> source) {
        return f_2.of(RxJavaInterop.toV1Observable(source));
    }

    /** toV1Single(SingleSource). */
    public static <T> j_2<T> c(SingleSource<T> source) {
        return j_2.of(RxJavaInterop.toV1Single(source));
    }

    /** toV2Completable(rx.Completable). */
    public static io.reactivex.Completable d(p.b source) {
        return RxJavaInterop.toV2Completable(source.real());
    }

    /** toV2Flowable(rx.Observable). */
    public static <T> Flowable<T> f(rx.Observable<T> source) {
        return RxJavaInterop.toV2Flowable(source);
    }

    /** toV2Observable(rx.Observable). */
    public static <T> io.reactivex.Observable<T> g(rx.Observable<T> source) {
        return RxJavaInterop.toV2Observable(source);
    }

    /** toV2Scheduler(rx.Scheduler). */
    public static Scheduler h(rx.Scheduler scheduler) {
        return RxJavaInterop.toV2Scheduler(scheduler);
    }

    /** toV2Single(rx.Single). */
    public static <T> io.reactivex.Single<T> i(rx.Single<T> source) {
        return RxJavaInterop.toV2Single(source);
    }
}
