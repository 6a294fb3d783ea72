// Stand-in for rx.functions.Func1 (RxJava 1), under the minified name the app uses; a real Func1.
package p.p;

public interface f_2<T, R> extends rx.functions.Func1<T, R> {
}
