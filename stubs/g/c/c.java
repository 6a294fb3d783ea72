// Stand-in for dagger.internal.Factory (Dagger 2), under the minified name the app uses; hands on to the real jar's types.
package g.c;

public interface c<T> extends dagger.internal.Factory<T>, k.a.a<T> {
}
