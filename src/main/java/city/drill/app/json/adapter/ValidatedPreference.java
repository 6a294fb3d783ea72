/*
 * Wraps a stored preference whose value is kept as JSON and drops values that fail to parse or
 * fail isValid. The converter given to RxSharedPreferences parses with the adapter; on failure it
 * deletes the stored value and returns whatever get gives afterwards. Every Preference method
 * forwards to the wrapped preference.
 */
package city.drill.app.json.adapter;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.JsonAdapter;

import io.reactivex.Observable;

public class ValidatedPreference<T> implements com.f2prateek.rx.preferences2.Preference<T> {
    com.f2prateek.rx.preferences2.Preference<T> delegate;

    public ValidatedPreference(RxSharedPreferences preferences, String key, T defaultValue, JsonAdapter<T> adapter) {
        delegate = preferences.getObject(key, defaultValue, new com.f2prateek.rx.preferences2.Preference.Converter<T>() {
            @Override
            public T deserialize(String serializedValue) {
                try {
                    T value = adapter.fromJson(serializedValue);
                    if (isValid(value)) {
                        return value;
                    } else {
                        timber.log.Timber.d("Validation failed for %s", key);
                        // After delete the key is no longer stored, so this get yields the default
                        // value rather than reading the rejected string again.
                        ValidatedPreference.this.delete();
                        return ValidatedPreference.this.get();
                    }
                } catch (Exception e) {
                    // Parse errors and any exception from isValid are handled the same way as a
                    // failed check.
                    timber.log.Timber.e(e);
                    ValidatedPreference.this.delete();
                    return ValidatedPreference.this.get();
                }
            }

            @Override
            public String serialize(T object) {
                // Writes go straight through the adapter with no validity check.
                return adapter.toJson(object);
            }
        });
        // validate current value
        get();
    }

    @Override
    public boolean isSet() {
        return delegate.isSet();
    }

    @Override
    public T defaultValue() {
        return delegate.defaultValue();
    }

    @Override
    public Observable<T> asObservable() {
        return delegate.asObservable();
    }

    @Override
    public io.reactivex.functions.Consumer<? super T> asConsumer() {
        return delegate.asConsumer();
    }

    @Override
    public void delete() {
        delegate.delete();
    }

    @Override
    public T get() {
        return delegate.get();
    }

    @Override
    public void set(T value) {
        delegate.set(value);
    }

    protected boolean isValid(T value) {
        throw null;
    }
}
