// Stand-in for androidx.core.content.pm.PackageInfoCompat (core is an AAR); hands on to the framework PackageInfo.
package androidx.core.content.pm;

import android.content.pm.PackageInfo;

public class PackageInfoCompat {

    private PackageInfoCompat() {
    }

    public static long getLongVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
