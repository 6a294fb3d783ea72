/*
 * String holder that starts as the empty string or a given default; its setter compares old and
 * new text with TextUtils.equals.
 */
package city.drill.app.binding;

import android.text.TextUtils;

public class StringObservable extends ObservableValue<String> {
    public StringObservable() {
        this("");
    }

    public StringObservable(String defaultValue) {
        super(defaultValue);
    }

    public void clear() {
        // Clears to the empty string, not null, so hasValue stays true afterwards.
        setValue("");
    }

    @Override
    public boolean isEqual(String t1, String t2) {
        return TextUtils.equals(t1, t2);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
