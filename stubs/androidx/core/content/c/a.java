// Stand-in for androidx.core.content.pm.PackageInfoCompat under the minified name the app uses.
package androidx.core.content.c;

import android.content.pm.PackageInfo;

/** Minified PackageInfoCompat: a = getLongVersionCode. */
public class a {

    private a() {
    }

    public static long a(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
