/*
 * Wraps an object in a Binder. getValue's cast is unchecked and fails only where the result is
 * used.
 */
package city.drill.app.util;

import android.os.Binder;

public class ObjectBinder extends Binder {
    public Object value;

    public ObjectBinder(Object value) {
        this.value = value;
    }

    public <V> V getValue() {
        return (V)value;
    }
}
