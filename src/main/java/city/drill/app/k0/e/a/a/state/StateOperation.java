/*
 * Base for requests that name a page state. It holds the state from construction, and hasState
 * reports whether that state is non-null. toString builds the text from describeType, which
 * defaults to the simple class name, and describeFields. Subclasses append their own fields ahead
 * of this base's state field.
 */
package city.drill.app.k0.e.a.a.state;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.ClassNames;

public abstract class StateOperation<RESULT extends ResultOperation, VS extends StateType>
        extends ActionRequest<RESULT> {

    final VS state;

    public StateOperation(VS state) {
        this.state = state;
    }

    protected String describeFields() {
        return "state=" + state;
    }

    protected String describeType() {
        return ClassNames.simpleName(getClass());
    }

    public VS getState() {
        return state;
    }

    public boolean hasState() {
        // False for requests built with a null state, such as PredefinedResultOperation.
        return state != null;
    }

    @Override
    public String toString() {
        String str = "";
        str += describeType() + "{";
        str += describeFields();
        str += "}";
        return str;
    }
}
