// Stand-in for io.reactivex.MaybeOnSubscribe (RxJava 2), under the minified name the app uses; a real
// MaybeOnSubscribe whose minified method sees the minified emitter.
package j.c;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public interface q_2<T> extends MaybeOnSubscribe<T> {
    /** Minified subscribe(MaybeEmitter). */
    void a(o_2<T> emitter) throws Exception;

    @Override
    default void subscribe(MaybeEmitter<T> emitter) throws Exception {
        a(o_2.of(emitter));
    }
}
