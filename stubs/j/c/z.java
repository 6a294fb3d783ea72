// Stand-in for io.reactivex.ObservableSource (RxJava 2), under the minified name the app uses; a real
// ObservableSource.
package j.c;

public interface z<T> extends io.reactivex.ObservableSource<T> {
}
