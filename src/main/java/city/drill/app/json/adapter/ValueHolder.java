package city.drill.app.json.adapter;

import city.drill.app.binding.ObservableValue;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Observable;

/**
 * Preference-like holder kept in memory only; it is always reported as set, deleting it keeps its
 * value, and reading its default throws.
 */
public class ValueHolder<T> implements Preference<T> {
    final ObservableValue<T> subject;

    public ValueHolder(T value) {
        this.subject = new ObservableValue<>();
        subject.setValue(value);
    }

    @Override
    public boolean isSet() {
        return true;
    }

    @Override
    public T defaultValue() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<T> asObservable() {
        return subject.toRxObservable();
    }

    @Override
    public io.reactivex.functions.Consumer<? super T> asConsumer() {
        return this::set;
    }

    @Override
    public void delete() {
    }

    @Override
    public T get() {
        return subject.getValue();
    }

    @Override
    public void set(T value) {
        subject.setValue(value);
        onValueChanged();
    }

    /** Called after each set; subclasses may react to the new value. */
    public void onValueChanged() {
    }
}
