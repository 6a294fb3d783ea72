// Stand-in for androidx.core.app.BundleCompat under the minified name the app uses.
package androidx.core.app;

import android.os.Bundle;
import android.os.IBinder;

/** Minified BundleCompat: a = getBinder. */
public class d_2 {

    private d_2() {
    }

    public static IBinder a(Bundle bundle, String key) {
        return BundleCompat.getBinder(bundle, key);
    }
}
