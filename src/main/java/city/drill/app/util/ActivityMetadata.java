/*
 * Looks up the metadata bundle declared for one of this app's activities, building its component
 * name from the context's package name and the activity class name.
 */
package city.drill.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import timber.log.Timber;

public class ActivityMetadata {

    public static Bundle getActivityMetadata2(Context context, Class<? extends Activity> activity) throws PackageManager.NameNotFoundException {
        Timber.d("getActivityMetadata() called with: context = %s; activityClass = %s", context, activity);

        // GET_META_DATA is needed for metaData to be filled in. The bundle is null when the
        // activity declares no metadata, and an unknown component throws NameNotFoundException.
        return context.getPackageManager()
                .getActivityInfo(new ComponentName(context.getPackageName(), activity.getName()), PackageManager.GET_META_DATA)
                .metaData;
    }
}
