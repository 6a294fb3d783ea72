/*
 * Wraps PackageManager and intents for package queries: requested-permission status, version
 * codes, opening settings screens, and a stream of package change broadcasts.
 */
package city.drill.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import timber.log.Timber;

/**
 * Just small helpers for packages detection
 */
public class PackageUtils {

    public static boolean isTargetSdkAbove22(ApplicationInfo applicationInfo){
        // True for target SDK 23 and higher, since LOLLIPOP_MR1 is API 22.
        return applicationInfo.targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static PermissionStatus getPermissionStatus(String permission, String packageName, Context context) {
        boolean exists = false, dangerous = false, granted = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);
            boolean targetSdkAbove22 = true;

            // A package that cannot be found is caught at the bottom and yields all-false flags; a
            // package with no requested permissions also keeps them false.
            if (packageInfo != null && packageInfo.requestedPermissions != null) {
                String[] permissions = packageInfo.requestedPermissions;
                targetSdkAbove22 = isTargetSdkAbove22(packageInfo.applicationInfo);

                int permissionIdx;
                // permissionIdx is left at the matching position so requestedPermissionsFlags can
                // be read at the same index below.
                for (permissionIdx   = 0; permissionIdx < permissions.length; permissionIdx++) {
                    if (permission.equals(packageInfo.requestedPermissions[permissionIdx])) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    PermissionInfo permissionInfo = null;
                    try {
                        permissionInfo = pm.getPermissionInfo(permission, 0);

                        // Apps targeting API 22 or lower are never counted as dangerous; for the
                        // rest, protectionLevel is compared with PROTECTION_DANGEROUS by equality.
                        if (targetSdkAbove22) {
                            dangerous = permissionInfo.protectionLevel == PermissionInfo.PROTECTION_DANGEROUS;
                        } else {
                            dangerous = false;
                        }

                        // requestedPermissionsFlags is read only from JELLY_BEAN on; below that, a
                        // requested permission is treated as granted.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                (packageInfo.requestedPermissionsFlags[permissionIdx] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                            granted = false;
                        } else {
                            granted = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Timber.e(e);
                        // A permission name the system does not know becomes a RuntimeException
                        // instead of a false status.
                        throw new RuntimeException("Invalid permission specified " + permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return new PermissionStatus(exists, dangerous, granted);
    }

    public static final class PermissionStatus {
        public PermissionStatus(boolean exists, boolean dangerous, boolean grantable) {
            // Only the third argument is stored; getPermissionStatus passes its granted flag
            // there.
            this.grantable = grantable;
        }

        public final boolean grantable;
    }

    public static Intent appDetailsIntent(Context context, String packageName) {
        Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The "package:" URI selects which app's details screen
        // ACTION_APPLICATION_DETAILS_SETTINGS opens.
        Uri packageUri = Uri.parse("package:" + packageName);
        detailsIntent.setData(packageUri);

        return detailsIntent;
    }

    public static Flowable<Integer> observePackageUpdates(Context context) {
        return Flowable.create(emitter -> {
            IntentFilter packageUpdateFilter = new IntentFilter();
            packageUpdateFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageUpdateFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            packageUpdateFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Each subscription registers its own receiver. The "package" data scheme is needed
            // because these broadcasts carry a package: URI, and without it the filter would match
            // none of them.
            packageUpdateFilter.addDataScheme("package");


            BroadcastReceiver packageUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Timber.d("PackageUpdateReceiver.onReceive() called with: context = %s; intent = %s", context, intent);
                    // Emits the affected app's UID, or 0 when the intent carries no EXTRA_UID;
                    // BUFFER keeps every event until the subscriber requests it.
                    emitter.onNext(intent.getIntExtra(Intent.EXTRA_UID, 0));
                }
            };

            context.registerReceiver(packageUpdateReceiver,packageUpdateFilter);

            // Cancelling or disposing the subscription unregisters the receiver from the same
            // Context it was registered on.
            emitter.setCancellable(() -> context.unregisterReceiver(packageUpdateReceiver));
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Attempt to get version code of provided package name
     * @return version code or -1 if package doesn't exist (not installed)
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException ignored) {}
        // Reached when the package is not installed or getPackageInfo returns null.
        return -1;
    }

    public static boolean openAppSettings(String packageName, Context context) {
        try {
            // Any exception from startActivity, such as no activity resolving the intent, is
            // logged and reported as false.
            context.startActivity(appDetailsIntent(context, packageName));
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
        return true;
    }

    public static boolean openMeizuAppSecurity(String packageName, Context context) {
        try {
            // Starts a vendor-specific security screen by action name, with the package name as an
            // extra; returns false when it cannot be started.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName" , packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
        return true;
    }
}
