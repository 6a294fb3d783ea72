// Stand-in for com.f2prateek.rx.preferences2.Preference (rx-preferences 2, AAR-only), under the minified name the app
// uses. The working preference is com.f2prateek.rx.preferences2.RxSharedPreferences's, over SharedPreferences.
package f.c.a.b;

public interface g_2<T> {
    /** isSet(). */
    boolean a();

    /** defaultValue(). */
    T b();

    /** asObservable(): the current value, then each new one. */
    io.reactivex.Observable<T> c();

    /** asConsumer(). */
    io.reactivex.functions.Consumer<? super T> d();

    /** delete(). */
    void e();

    T get();

    void set(T value);

    /** Preference.Converter. */
    interface a<T> {
        /** deserialize(String). */
        T a(String serialized);

        /** serialize(T). */
        String b(T value);
    }
}
