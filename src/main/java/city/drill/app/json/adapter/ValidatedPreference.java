package city.drill.app.json.adapter;

import f.c.a.b.i_2;
import f.g.a.j_2;

import io.reactivex.Observable;

/**
 * Preference that resets itself to its default when the stored value fails to parse or fails
 * isValid.
 */
public class ValidatedPreference<T> implements f.c.a.b.g_2<T> {
    f.c.a.b.g_2<T> delegate;

    public ValidatedPreference(i_2 preferences, String key, T defaultValue, j_2<T> adapter) {
        delegate = preferences.f(key, defaultValue, new f.c.a.b.g_2.a<T>() {
            @Override
            public T a(String serializedValue) {
                try {
                    T value = adapter.c(serializedValue);
                    if (isValid(value)) {
                        return value;
                    } else {
                        q.a.c.a("Validation failed for %s", key);
                        // Deletes the stored value and returns what the preference now reads,
                        // which should be the default.
                        ValidatedPreference.this.e();
                        return ValidatedPreference.this.get();
                    }
                } catch (Exception e) {
                    q.a.c.c(e);
                    ValidatedPreference.this.e();
                    return ValidatedPreference.this.get();
                }
            }

            @Override
            public String b(T object) {
                return adapter.j(object);
            }
        });
        // validate current value
        get();
    }

    @Override
    public boolean a() {
        return delegate.a();
    }

    @Override
    public T b() {
        return delegate.b();
    }

    @Override
    public Observable<T> c() {
        return delegate.c();
    }

    @Override
    public io.reactivex.functions.Consumer<? super T> d() {
        return delegate.d();
    }

    @Override
    public void e() {
        delegate.e();
    }

    @Override
    public T get() {
        return delegate.get();
    }

    @Override
    public void set(T value) {
        delegate.set(value);
    }

    /**
     * Subclasses must override this; the base version throws.
     */
    protected boolean isValid(T value) {
        throw null;
    }
}
