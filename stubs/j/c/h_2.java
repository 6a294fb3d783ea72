// Stand-in for io.reactivex.Emitter (RxJava 2), under the minified name the app uses; a real Emitter.
package j.c;

public interface h_2<T> extends io.reactivex.Emitter<T> {
}
