package city.drill.app.base.ui;

import android.content.res.Resources;

/**
 * Sizes of the system bars, read from the platform dimensions.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int statusBarHeight(Resources resources) {
        return dimension(resources, "status_bar_height");
    }

    public static int navigationBarHeight(Resources resources) {
        return dimension(resources, "navigation_bar_height");
    }

    /** A platform dimension in pixels; 0 when the platform has none. */
    private static int dimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
