// Stand-in for io.reactivex.SingleSource (RxJava 2), under the minified name the app uses; a real SingleSource.
package j.c;

public interface h0<T> extends io.reactivex.SingleSource<T> {
}
