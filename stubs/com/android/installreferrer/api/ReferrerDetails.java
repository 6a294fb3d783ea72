// Stand-in for com.android.installreferrer.api.ReferrerDetails (Play Install Referrer, not served here), with the minified member names the app uses.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    /** getInstallReferrer(). */
    public String a() {
        return installReferrer;
    }
}
