// Stand-in for io.reactivex.functions.Action (RxJava 2), under the minified name the app uses; it is the real interface.
package j.c.n0;

public interface a extends io.reactivex.functions.Action {
}
