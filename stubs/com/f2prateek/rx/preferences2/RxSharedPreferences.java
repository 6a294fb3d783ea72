// Stand-in for com.f2prateek.rx.preferences2.RxSharedPreferences (rx-preferences 2, an AAR that plain Maven cannot put
// on the class path) under its real name: a working replacement over SharedPreferences.
package com.f2prateek.rx.preferences2;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RxSharedPreferences {
    final SharedPreferences preferences;
    final io.reactivex.Observable<String> keyChanges;

    private RxSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.keyChanges = io.reactivex.Observable.<String>create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
                if (key != null) emitter.onNext(key);
            };
            emitter.setCancellable(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }).share();
    }

    public static RxSharedPreferences create(SharedPreferences preferences) {
        return new RxSharedPreferences(preferences);
    }

    public Preference<Boolean> getBoolean(String key, Boolean defaultValue) {
        return new Pref<>(key, defaultValue, (p, k) -> p.getBoolean(k, false), (e, k, v) -> e.putBoolean(k, v));
    }

    public <T extends Enum<T>> Preference<T> getEnum(String key, T defaultValue, Class<T> enumClass) {
        return new Pref<>(key, defaultValue, (p, k) -> Enum.valueOf(enumClass, p.getString(k, null)),
                (e, k, v) -> e.putString(k, v.name()));
    }

    public Preference<Float> getFloat(String key, Float defaultValue) {
        return new Pref<>(key, defaultValue, (p, k) -> p.getFloat(k, 0f), (e, k, v) -> e.putFloat(k, v));
    }

    public Preference<Integer> getInteger(String key, Integer defaultValue) {
        return new Pref<>(key, defaultValue, (p, k) -> p.getInt(k, 0), (e, k, v) -> e.putInt(k, v));
    }

    public Preference<Long> getLong(String key, Long defaultValue) {
        return new Pref<>(key, defaultValue, (p, k) -> p.getLong(k, 0L), (e, k, v) -> e.putLong(k, v));
    }

    public <T> Preference<T> getObject(String key, T defaultValue, Preference.Converter<T> converter) {
        return new Pref<>(key, defaultValue, (p, k) -> converter.deserialize(p.getString(k, null)),
                (e, k, v) -> e.putString(k, converter.serialize(v)));
    }

    /** Default "". */
    public Preference<String> getString(String key) {
        return getString(key, "");
    }

    public Preference<String> getString(String key, String defaultValue) {
        return new Pref<>(key, defaultValue, (p, k) -> p.getString(k, null), (e, k, v) -> e.putString(k, v));
    }

    public Preference<Set<String>> getStringSet(String key, Set<String> defaultValue) {
        return new Pref<>(key, defaultValue,
                (p, k) -> Collections.unmodifiableSet(new HashSet<>(p.getStringSet(k, Collections.emptySet()))),
                (e, k, v) -> e.putStringSet(k, v));
    }

    /** Default empty. */
    public Preference<Set<String>> getStringSet(String key) {
        return getStringSet(key, Collections.emptySet());
    }

    interface Getter<T> {
        T get(SharedPreferences preferences, String key);
    }

    interface Setter<T> {
        void set(SharedPreferences.Editor editor, String key, T value);
    }

    /** One stored value: read through the getter while the key is set, else the default. */
    final class Pref<T> implements Preference<T> {
        private final String key;
        private final T defaultValue;
        private final Getter<T> getter;
        private final Setter<T> setter;
        private final io.reactivex.Observable<T> values;

        Pref(String key, T defaultValue, Getter<T> getter, Setter<T> setter) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            this.values = keyChanges.filter(key::equals).startWith("<init>").map(changed -> get());
        }

        @Override
        public boolean isSet() {
            return preferences.contains(key);
        }

        @Override
        public T defaultValue() {
            return defaultValue;
        }

        @Override
        public io.reactivex.Observable<T> asObservable() {
            return values;
        }

        @Override
        public io.reactivex.functions.Consumer<? super T> asConsumer() {
            return this::set;
        }

        @Override
        public void delete() {
            preferences.edit().remove(key).apply();
        }

        @Override
        public synchronized T get() {
            return preferences.contains(key) ? getter.get(preferences, key) : defaultValue;
        }

        @Override
        public void set(T value) {
            // A null value deletes the key here, whereas rx-preferences 2 rejects null with a
            // NullPointerException.
            if (value == null) {
                delete();
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            setter.set(editor, key, value);
            editor.apply();
        }
    }
}
