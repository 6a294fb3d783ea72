package city.drill.app.provider;

import city.drill.app.di.qualifiers.AccessToken;
import city.drill.app.di.qualifiers.ApplicationScope;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

public class AccessTokenModule {

    /**
     * The preference value is read under the key "access_token"; renaming the key detaches
     * previously stored values.
     */
    @ApplicationScope @AccessToken
    g_2<String> provideAccessToken(i_2 preferenceManager) {
        return preferenceManager.g("access_token");
    }
}
