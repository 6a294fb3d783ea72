// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Play services, not served here).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

/** Play services are taken as present and current, so there is never an error to show. */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 is SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** With no error there is no dialog. */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
