// Stand-in for com.f2prateek.rx.preferences2.Preference (rx-preferences 2, an AAR that plain Maven cannot put on the
// class path) under its real name, with the real members the app calls; the preferences of RxSharedPreferences
// implement it over SharedPreferences.
package com.f2prateek.rx.preferences2;

public interface Preference<T> {
    boolean isSet();

    T defaultValue();

    /** The current value, then each new one. */
    io.reactivex.Observable<T> asObservable();

    io.reactivex.functions.Consumer<? super T> asConsumer();

    void delete();

    T get();

    void set(T value);

    interface Converter<T> {
        T deserialize(String serialized);

        String serialize(T value);
    }
}
