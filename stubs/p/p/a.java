// Stand-in for rx.functions.Action0 (RxJava 1), under the minified name the app uses; a real Action0.
package p.p;

public interface a extends rx.functions.Action0 {
}
