// Stand-in for rx.Subscriber (RxJava 1), under the minified name the app uses; a real Subscriber.
package p;

public abstract class l_2<T> extends rx.Subscriber<T> {
    protected l_2() {
    }

    protected l_2(rx.Subscriber<?> shared) {
        super(shared);
    }

    /** Views a real Subscriber under the minified type, sharing its subscription list. */
    @SuppressWarnings("unchecked")
    public static <T> l_2<T> of(rx.Subscriber<? super T> s) {
        if (s instanceof l_2) {
            return (l_2<T>) s;
        }
        return new l_2<T>(s) {
            public void onNext(T t) { s.onNext(t); }
            public void onError(Throwable e) { s.onError(e); }
            public void onCompleted() { s.onCompleted(); }
        };
    }
}
