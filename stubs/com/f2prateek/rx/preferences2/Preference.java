// Stand-in for com.f2prateek.rx.preferences2.Preference (rx-preferences 2, AAR-only) under its real name; the same
// type as the minified f.c.a.b.g_2, with the real-named members the app calls.
package com.f2prateek.rx.preferences2;

public interface Preference<T> extends f.c.a.b.g_2<T> {
    default io.reactivex.Observable<T> asObservable() {
        return c();
    }

    default boolean isSet() {
        return a();
    }

    default void delete() {
        e();
    }
}
