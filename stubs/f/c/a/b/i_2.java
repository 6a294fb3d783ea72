// Stand-in for com.f2prateek.rx.preferences2.RxSharedPreferences (rx-preferences 2), under the minified name the app
// uses; the same type as the real-named stand-in, which does the work.
package f.c.a.b;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.Collections;
import java.util.Set;

public class i_2 extends RxSharedPreferences {
    i_2(SharedPreferences preferences) {
        super(preferences);
    }

    /** create(SharedPreferences). */
    public static i_2 a(SharedPreferences preferences) {
        return new i_2(preferences);
    }

    /** getBoolean(String, Boolean). */
    public Preference<Boolean> b(String key, Boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** getEnum(String, T, Class). */
    public <T extends Enum<T>> Preference<T> c(String key, T defaultValue, Class<T> enumClass) {
        return getEnum(key, defaultValue, enumClass);
    }

    /** getInteger(String, Integer). */
    public Preference<Integer> d(String key, Integer defaultValue) {
        return getInteger(key, defaultValue);
    }

    /** getLong(String, Long). */
    public Preference<Long> e(String key, Long defaultValue) {
        return getLong(key, defaultValue);
    }

    /** getObject(String, T, Converter). */
    public <T> Preference<T> f(String key, T defaultValue, g_2.a<T> converter) {
        return getObject(key, defaultValue, converter);
    }

    /** getString(String): default "". */
    public Preference<String> g(String key) {
        return getString(key, "");
    }

    /** getString(String, String). */
    public Preference<String> h(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** getStringSet(String): default empty. */
    public Preference<Set<String>> i(String key) {
        return getStringSet(key, Collections.emptySet());
    }

    /** getStringSet(String, Set). */
    public Preference<Set<String>> j(String key, Set<String> defaultValue) {
        return getStringSet(key, defaultValue);
    }
}
