// Stand-in for dagger.Lazy (Dagger 2), under the minified name the app uses; hands on to the real jar's type.
package g;

public interface a<T> extends dagger.Lazy<T> {
}
