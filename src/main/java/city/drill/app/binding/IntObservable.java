/*
 * Integer holder that starts at 0 unless a start value is given.
 */
package city.drill.app.binding;

public class IntObservable extends ObservableValue<Integer> {
    public IntObservable() {
        super(0);
    }

    public IntObservable(Integer defaultValue) {
        super(defaultValue);
    }
}
