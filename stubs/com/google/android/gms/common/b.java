// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Play services, not served here), under the minified name the app uses.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

/** Play services are taken as present and current, so there is never an error to show. */
public class b {
    private static final b INSTANCE = new b();

    /** getInstance(). */
    public static b n() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable(Context): 0 is SUCCESS. */
    public int g(Context context) {
        return 0;
    }

    /** showErrorDialogFragment(Activity, int, int): with no error there is no dialog. */
    public boolean o(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
