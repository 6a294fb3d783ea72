// Stand-in for javax.inject.Provider (JSR-330), under the minified name the app uses; hands on to the real jar's type.
package k.a;

public interface a<T> extends javax.inject.Provider<T> {
}
