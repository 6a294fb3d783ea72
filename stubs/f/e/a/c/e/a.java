// Stand-in for com.google.android.gms.security.ProviderInstaller (Play services), under the minified name the app uses.
package f.e.a.c.e;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** The platform's own security provider is used as it is, so installing always succeeds. */
public final class a {
    private a() {
    }

    /** installIfNeededAsync(Context, ProviderInstallListener): reports success on the main thread. */
    public static void b(Context context, a_2 listener) {
        new Handler(Looper.getMainLooper()).post(listener::a);
    }

    /** ProviderInstaller.ProviderInstallListener. */
    public interface a_2 {
        /** onProviderInstalled(). */
        void a();

        /** onProviderInstallFailed(int, Intent). */
        void b(int errorCode, Intent recoveryIntent);
    }
}
