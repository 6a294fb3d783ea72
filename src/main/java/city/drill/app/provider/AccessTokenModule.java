/*
 * Supplies the stored access-token string as a reactive preference, read from whichever
 * preferences wrapper the caller passes in, by looking up the "access_token" key on each call.
 */
package city.drill.app.provider;

import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ApplicationScope;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class AccessTokenModule {

    @ApplicationScope @AccessToken
    Preference<String> provideAccessToken(RxSharedPreferences preferenceManager) {
        return preferenceManager.getString("access_token");
    }
}
