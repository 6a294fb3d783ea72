// Stand-in for androidx.appcompat.app.AppCompatDelegate under the minified name the app uses.
package androidx.appcompat.app;

/** Minified AppCompatDelegate: A = setCompatVectorFromResourcesEnabled. */
public class c {

    private static boolean compatVectorFromResourcesEnabled;

    private c() {
    }

    /** Vector drawables are loaded by the framework here, so the flag is only kept. */
    public static void A(boolean enabled) {
        compatVectorFromResourcesEnabled = enabled;
    }

    public static boolean isCompatVectorFromResourcesEnabled() {
        return compatVectorFromResourcesEnabled;
    }
}
