/*
 * Pairs a value with the message type used as its display name, and equality compares both fields.
 */
package city.drill.app.value;

import city.drill.app.actions.MessageType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class NamedValue<T> {

    public final T data;
    public final MessageType name;

    public NamedValue(T viewModel, MessageType type) {
        data = viewModel;
        name = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a NamedValue, even
        // when its fields match.
        if (o == null || NamedValue.class != o.getClass()) return false;
        NamedValue<?> that = (NamedValue<?>) o;
        return (ObjectUtils.areEqual(data, that.data)) &&
            (ObjectUtils.areEqual(name, that.name));
    }

    @Override
    public String toString() {
        // The output is the name from ClassNames.getName followed by the fields, such as
        // {name='X', data=5} for name X and data 5.
        return ClassNames.getName(NamedValue.class) + "{" +
            "name='" + name + '\'' +
            ", data=" + data +
            '}';
    }
}
