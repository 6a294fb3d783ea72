// Stand-in for rx.exceptions.Exceptions (RxJava 1), under the minified name the app uses; hands on to it.
package p.o;

public final class g_2 {
    private g_2() {
    }

    /** propagate(Throwable). */
    public static RuntimeException b(Throwable t) {
        return rx.exceptions.Exceptions.propagate(t);
    }
}
