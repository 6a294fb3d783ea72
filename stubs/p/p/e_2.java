// Stand-in for rx.functions.Func0 (RxJava 1), under the minified name the app uses; a real Func0.
package p.p;

public interface e_2<R> extends rx.functions.Func0<R> {
}
