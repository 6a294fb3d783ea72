package city.drill.app.part;

/**
 * Facts about the installed application.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The application id (the package the app is built under). */
    public static String getApplicationId() {
        return "city.drill.app";
    }
}
