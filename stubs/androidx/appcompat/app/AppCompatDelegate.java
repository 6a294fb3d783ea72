// Stand-in for androidx.appcompat.app.AppCompatDelegate (appcompat is an AAR).
package androidx.appcompat.app;

public class AppCompatDelegate {

    private static boolean compatVectorFromResourcesEnabled;

    private AppCompatDelegate() {
    }

    /** Vector drawables are loaded by the framework here, so the flag is only kept. */
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
        compatVectorFromResourcesEnabled = enabled;
    }

    public static boolean isCompatVectorFromResourcesEnabled() {
        return compatVectorFromResourcesEnabled;
    }
}
