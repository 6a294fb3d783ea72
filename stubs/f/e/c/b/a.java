// Stand-in for com.google.auth.oauth2.AccessToken (Google Auth Library), under the minified name the app uses.
package f.e.c.b;

import java.util.Date;

public class a {
    private final String tokenValue;
    private final Date expirationTime;

    public a(String tokenValue, Date expirationTime) {
        this.tokenValue = tokenValue;
        this.expirationTime = expirationTime;
    }

    /** getTokenValue(). */
    public String b() {
        return tokenValue;
    }
}
