package city.drill.app.json.adapter;

import city.drill.app.binding.ObservableValue;

import f.c.a.b.g_2;

import io.reactivex.Observable;

/**
 * Preference-like holder kept in memory only; it is always reported as set, deleting it keeps its
 * value, and reading its default throws.
 */
public class ValueHolder<T> implements g_2<T> {
    final ObservableValue<T> subject;

    public ValueHolder(T value) {
        this.subject = new ObservableValue<>();
        subject.setValue(value);
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public T b() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<T> c() {
        return subject.toRxObservable();
    }

    @Override
    public io.reactivex.functions.Consumer<? super T> d() {
        return this::set;
    }

    @Override
    public void e() {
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
