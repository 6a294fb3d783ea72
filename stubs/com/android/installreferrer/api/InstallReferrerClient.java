// Stand-in for com.android.installreferrer.api.InstallReferrerClient (Play Install Referrer, not served here), with the minified member names the app uses.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * The store connects and reports the referrer the install was given: {@link #testReferrer}, which only a run
 * sets (none by default).
 */
public class InstallReferrerClient {
    /** Test hook: the referrer the install was given (as the store's INSTALL_REFERRER broadcast carries it), or null. */
    public static volatile String testReferrer;
    private boolean ready;

    private InstallReferrerClient() {
    }

    /** newBuilder(Context). */
    public static Builder d(Context context) {
        return new Builder();
    }

    /** startConnection(listener): the result arrives on the main thread. */
    public void e(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.a(InstallReferrerResponse.OK);
        });
    }

    /** getInstallReferrer(). */
    public ReferrerDetails b() throws RemoteException {
        if (!ready) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(testReferrer);
    }

    /** isReady(). */
    public boolean c() {
        return ready;
    }

    /** endConnection(). */
    public void a() {
        ready = false;
    }

    public static final class Builder {
        private Builder() {
        }

        /** build(). */
        public InstallReferrerClient a() {
            return new InstallReferrerClient();
        }
    }

    /** InstallReferrerClient.InstallReferrerResponse codes. */
    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
        public static final int PERMISSION_ERROR = 4;

        private InstallReferrerResponse() {
        }
    }
}
