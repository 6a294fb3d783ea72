// Stand-in for com.f2prateek.rx.preferences.RxSharedPreferences (rx-preferences 1, an AAR that plain Maven cannot put
// on the class path) under its real name: a working replacement over SharedPreferences.
package com.f2prateek.rx.preferences;

import android.content.SharedPreferences;

/**
 * Only boolean, enum, float, integer and string preferences can be had here; rx-preferences 1 also
 * offers long, string-set and object ones.
 */
public final class RxSharedPreferences {
    private final SharedPreferences preferences;
    private final com.f2prateek.rx.preferences2.RxSharedPreferences real;

    private RxSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        real = com.f2prateek.rx.preferences2.RxSharedPreferences.create(preferences);
    }

    public static RxSharedPreferences create(SharedPreferences preferences) {
        return new RxSharedPreferences(preferences);
    }

    public Preference<Boolean> getBoolean(String key, Boolean defaultValue) {
        return new Preference<>(real.getBoolean(key, defaultValue), preferences, key);
    }

    public <T extends Enum<T>> Preference<T> getEnum(String key, T defaultValue, Class<T> enumClass) {
        return new Preference<>(real.getEnum(key, defaultValue, enumClass), preferences, key);
    }

    public Preference<Float> getFloat(String key, Float defaultValue) {
        return new Preference<>(real.getFloat(key, defaultValue), preferences, key);
    }

    public Preference<Integer> getInteger(String key, Integer defaultValue) {
        return new Preference<>(real.getInteger(key, defaultValue), preferences, key);
    }

    /** Default null, as rx-preferences 1 has it. */
    public Preference<String> getString(String key) {
        return new Preference<>(real.getString(key, null), preferences, key);
    }

    public Preference<String> getString(String key, String defaultValue) {
        return new Preference<>(real.getString(key, defaultValue), preferences, key);
    }
}
