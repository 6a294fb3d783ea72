package city.drill.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads values the manifest declares.
 */
public final class ManifestUtils {

    private ManifestUtils() {
    }

    /** The meta-data of an activity of this app; empty when it has none or is not declared. */
    public static Bundle getActivityMetadata2(Context context, Class<?> activityClass) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, activityClass), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
