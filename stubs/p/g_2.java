// Stand-in for rx.Observer (RxJava 1), under the minified name the app uses; a real Observer.
package p;

public interface g_2<T> extends rx.Observer<T> {
}
