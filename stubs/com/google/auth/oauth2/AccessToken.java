// Stand-in for com.google.auth.oauth2.AccessToken (Google Auth Library, not served here), under its real name.
package com.google.auth.oauth2;

import java.util.Date;

public class AccessToken {
    private final String tokenValue;
    private final Date expirationTime;

    public AccessToken(String tokenValue, Date expirationTime) {
        this.tokenValue = tokenValue;
        this.expirationTime = expirationTime;
    }

    /** getTokenValue(). */
    public String getTokenValue() {
        return tokenValue;
    }
}
