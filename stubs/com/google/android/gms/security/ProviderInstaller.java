// Stand-in for com.google.android.gms.security.ProviderInstaller (Play services, AAR-only), under its real name.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** The platform's own security provider is used as it is, so installing always succeeds. */
public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    /** installIfNeededAsync(Context, ProviderInstallListener): reports success on the main thread. */
    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
    }

    /** ProviderInstaller.ProviderInstallListener. */
    public interface ProviderInstallListener {
        /** onProviderInstalled(). */
        void onProviderInstalled();

        /** onProviderInstallFailed(int, Intent). */
        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }
}
