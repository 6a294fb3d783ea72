// Stand-in for com.squareup.moshi.MapJsonAdapter (built-in adapter for Map), under the minified name the app uses. Its FACTORY is
// package-private in the real jar, and every real Moshi already ends its factory chain with it: this factory defers
// (returns null), so the real one does the work.
package f.g.a;

public final class w {
    private w() {
    }

    /** FACTORY. */
    public static final j_2.e_2 b = (type, annotations, moshi) -> null;
}
