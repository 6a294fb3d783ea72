// Stand-in for dagger.internal.DoubleCheck (Dagger 2), under the minified name the app uses; hands on to the real jar.
package g.c;

public final class b {
    private b() {
    }

    /** DoubleCheck.lazy(Provider): a Lazy that builds its value once, on first get(). */
    public static <T> g.a<T> a(k.a.a<T> provider) {
        if (provider instanceof g.a) {
            @SuppressWarnings("unchecked") g.a<T> lazy = (g.a<T>) provider;
            return lazy;
        }
        dagger.Lazy<T> lazy = dagger.internal.DoubleCheck.lazy(provider);
        return lazy::get;
    }
}
