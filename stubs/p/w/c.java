// Stand-in for rx.subjects.SerializedSubject (RxJava 1), under the minified name the app uses; hands on to a real
// SerializedSubject around the given subject.
package p.w;

import rx.subjects.SerializedSubject;

public class c<T, R> extends d_2<T, R> {
    public c(d_2<T, R> actual) {
        super(new SerializedSubject<>(actual.real));
    }
}
