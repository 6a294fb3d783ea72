// Stand-in for timber.log.Timber under its real name; the same facade as q.a.c (minified name), with the real-named d(..).
package timber.log;

public final class Timber extends q.a.c {
    private Timber() {
    }

    public static void d(String message, Object... args) {
        a(message, args);
    }
}
