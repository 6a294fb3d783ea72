// Stand-in for com.android.installreferrer.api.InstallReferrerStateListener (Play Install Referrer, not served here), with the minified member names the app uses.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    /** onInstallReferrerSetupFinished(int responseCode). */
    void a(int responseCode);

    /** onInstallReferrerServiceDisconnected(). */
    void b();
}
