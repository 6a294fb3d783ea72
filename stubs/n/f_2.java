// Stand-in for okio.Buffer (Okio 1.x), under the minified name the app uses; wraps the real, final class.
package n;

public final class f_2 {
    final okio.Buffer real;

    f_2(okio.Buffer real) {
        this.real = real;
    }
}
