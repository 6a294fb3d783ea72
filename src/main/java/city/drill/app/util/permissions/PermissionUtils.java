package city.drill.app.util.permissions;

import android.content.Context;

import city.drill.app.util.PackageUtils;

/**
 * Opens the system screen where the user grants the app's permissions.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static void openAppSettings(Context context) {
        context.startActivity(PackageUtils.createAppSettingsIntent(context, context.getPackageName()));
    }
}
