// Stand-in for com.f2prateek.rx.preferences.Preference (rx-preferences 1, AAR), under the minified name the app uses;
// a working preference over SharedPreferences (it shares rx-preferences 2's stand-in), seen through RxJava 1.
package f.c.a.a;

public final class f_2<T> {
    final com.f2prateek.rx.preferences2.Preference<T> real;
    private final android.content.SharedPreferences preferences;
    private final String key;

    f_2(com.f2prateek.rx.preferences2.Preference<T> real, android.content.SharedPreferences preferences, String key) {
        this.real = real;
        this.preferences = preferences;
        this.key = key;
    }

    /** asAction(). */
    public rx.functions.Action1<? super T> a() {
        return this::e;
    }

    /** asObservable(): the current value, then each new one. */
    public rx.Observable<T> b() {
        return rx.Observable.<String>create(emitter -> {
            android.content.SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, changed) -> {
                if (key.equals(changed)) emitter.onNext(changed);
            };
            emitter.setCancellation(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }, rx.Emitter.BackpressureMode.LATEST).startWith(key).map(changed -> c());
    }

    /** get(). */
    public T c() {
        return real.get();
    }

    /** isSet(). */
    public boolean d() {
        return real.a();
    }

    /** set(T); null deletes. */
    public void e(T value) {
        real.set(value);
    }
}
