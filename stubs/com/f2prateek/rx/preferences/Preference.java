// Stand-in for com.f2prateek.rx.preferences.Preference (rx-preferences 1, an AAR that plain Maven cannot put on the
// class path) under its real name: a working preference over SharedPreferences (it shares rx-preferences 2's
// stand-in), seen through RxJava 1.
package com.f2prateek.rx.preferences;

public final class Preference<T> {
    final com.f2prateek.rx.preferences2.Preference<T> real;
    private final android.content.SharedPreferences preferences;
    private final String key;

    Preference(com.f2prateek.rx.preferences2.Preference<T> real, android.content.SharedPreferences preferences, String key) {
        this.real = real;
        this.preferences = preferences;
        this.key = key;
    }

    public rx.functions.Action1<? super T> asAction() {
        return this::set;
    }

    /** The current value, then each new one. */
    public rx.Observable<T> asObservable() {
        return rx.Observable.<String>create(emitter -> {
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, changed) -> {
                if (key.equals(changed)) emitter.onNext(changed);
            };
            emitter.setCancellation(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }, rx.Emitter.BackpressureMode.LATEST).startWith(key).map(changed -> get());
    }

    public T get() {
        return real.get();
    }

    public boolean isSet() {
        return real.isSet();
    }

    /** Null deletes. */
    public void set(T value) {
        real.set(value);
    }
}
