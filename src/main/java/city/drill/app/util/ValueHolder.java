/*
 * A mutable box whose volatile field makes a value set on one thread visible to others. Null means
 * there is no value.
 */
package city.drill.app.util;

public class ValueHolder<T> {
    private volatile T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public boolean hasValue() {
        return value != null;
    }


    public void setValue(T value) {
        this.value = value;
    }
}
