/*
 * CharSequence holder that starts as the empty string, with clear and emptiness checks; emptiness
 * treats null and length 0 alike.
 */
package city.drill.app.binding;

import android.text.TextUtils;

public class CharSequenceObservable extends ObservableValue<CharSequence> {
    public CharSequenceObservable() {
        super("");
    }

    public void clear() {
        setValue("");
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
