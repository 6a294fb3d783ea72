// Stand-in for rx.functions.Action1 (RxJava 1), under the minified name the app uses; a real Action1.
package p.p;

public interface b<T> extends rx.functions.Action1<T> {
}
