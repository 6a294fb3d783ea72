// Stand-in for com.f2prateek.rx.preferences.RxSharedPreferences (rx-preferences 1, AAR), under the minified name the
// app uses; a working replacement over SharedPreferences.
package f.c.a.a;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class g_2 {
    private final SharedPreferences preferences;
    private final RxSharedPreferences real;

    private g_2(SharedPreferences preferences) {
        this.preferences = preferences;
        real = RxSharedPreferences.create(preferences);
    }

    /** create(SharedPreferences). */
    public static g_2 a(SharedPreferences preferences) {
        return new g_2(preferences);
    }

    /** getBoolean(String, Boolean). */
    public f_2<Boolean> b(String key, Boolean defaultValue) {
        return new f_2<>(real.getBoolean(key, defaultValue), preferences, key);
    }

    /** getEnum(String, T, Class). */
    public <T extends Enum<T>> f_2<T> c(String key, T defaultValue, Class<T> enumClass) {
        return new f_2<>(real.getEnum(key, defaultValue, enumClass), preferences, key);
    }

    /** getFloat(String, Float). */
    public f_2<Float> d(String key, Float defaultValue) {
        return new f_2<>(real.getFloat(key, defaultValue), preferences, key);
    }

    /** getInteger(String, Integer). */
    public f_2<Integer> e(String key, Integer defaultValue) {
        return new f_2<>(real.getInteger(key, defaultValue), preferences, key);
    }

    /** getString(String): default null, as rx-preferences 1 has it. */
    public f_2<String> f(String key) {
        return new f_2<>(real.getString(key, null), preferences, key);
    }

    /** getString(String, String). */
    public f_2<String> g(String key, String defaultValue) {
        return new f_2<>(real.getString(key, defaultValue), preferences, key);
    }
}
