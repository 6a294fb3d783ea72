/*
 * Boolean holder whose no-argument constructor starts the value at false.
 */
package city.drill.app.binding;

public class BooleanObservable extends ObservableValue<Boolean> {
    public BooleanObservable() {
        this(false);
    }

    public BooleanObservable(Boolean defaultValue) {
        super(defaultValue);
    }
}
